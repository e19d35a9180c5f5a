/*
 * Shows a bottom-sheet dialog that lists the products attached to one live broadcast. Users can
 * page through the list, toggle a product's recommend state, delete one product or clear the whole
 * list. The list is fetched 20 rows per page by getData. Scrolling to load more and pulling to
 * refresh both change the shared page counter cpage and compare the server's total in countSize
 * against the rows already loaded. Recommend toggles and successful deletions are reported to the
 * hosting activity through DialogFragmentRecommendCallback. A failed page load rolls cpage back in
 * finishOnFailure, so the same page can be requested again.
 */
package com.jallatix.zhibo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * The hosting activity must implement DialogFragmentRecommendCallback, because onCreateDialog
 * casts getActivity() to it and a different host would throw ClassCastException.
 */
public class RecommendProductFragment extends DialogFragment {
    private String releaseLiveId;
    private RecommendProBean recommendProBean;
    private RecyclerView recyclerView;
    ProductListAdapter productListAdapter;
    private SmartRefreshLayout refreshLayout;
    private Button submitBtn;
    /**
     * 1-based page number sent as the page parameter. Load more raises it before a request, and
     * finishOnFailure lowers it again after a failed request.
     */
    int cpage = 1;
    private DialogFragmentRecommendCallback dataCallback;
    private LinearLayout loadView;
    /**
     * Total row count reported by the server for the last successful page. onLoadMore compares it
     * with the adapter size to decide whether another page exists.
     */
    private int countSize;
    private LinearLayout loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // releaseLiveId identifies the broadcast in both the list request and the delete request.
        if (getArguments() != null) {
            releaseLiveId = getArguments().getString("releaseLiveId");
            getArguments().getSerializable("recommendProBean");
        }
    }

    /**
     * Runs after the dialog window exists. It stretches the width to the full display width and
     * keeps the height already set in onCreateDialog. The transparent background leaves only the
     * layout's own drawing visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels,getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogs);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_recommend_product_list);
        dialog.setCanceledOnTouchOutside(true);
        Window bottomdialog = dialog.getWindow();
        if (null != bottomdialog) {
            WindowManager.LayoutParams dialogLp = bottomdialog.getAttributes();
            dialogLp.gravity = Gravity.BOTTOM;
            dialogLp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Integer division happens before the multiply, so a 1920-pixel screen gives 1920/3 =
            // 640, then 640*2 = 1280 pixels tall.
            dialogLp.height = ScreenUtils.getScreenHeight(x.app())/3*2;
            bottomdialog.setAttributes(dialogLp);
        }
        bottomdialog.setWindowAnimations(R.style.bottomstyle);
        loadView = dialog.findViewById(R.id.loading_view);
       recyclerView = dialog.findViewById(R.id.select_pro_recycle);
        productListAdapter = new ProductListAdapter(R.layout.adapter_recommend_product);
        productListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        productListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Any status other than 1 becomes 1, and 1 becomes 0. For example, 0 or 2 both
                // turn into 1. The row is redrawn and the changed bean is handed to the activity.
                if (view.getId() == R.id.select_pro_tuijian){
                    loadView.setVisibility(View.VISIBLE);
                    if (productListAdapter.getData().get(position).getLiveStatus()==1){
                        productListAdapter.getData().get(position).setLiveStatus(0);
                    }else {
                        productListAdapter.getData().get(position).setLiveStatus(1);
                    }
                    productListAdapter.notifyItemChanged(position);
                    dataCallback.tuijian(productListAdapter.getData().get(position));
                    // The sheet closes two seconds after a recommend toggle. The isAdded check
                    // skips dismiss once the sheet has been closed or its screen destroyed, and a
                    // screen already sent to the background still closes it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (RecommendProductFragment.this.isAdded())
                                dismissAllowingStateLoss();
                        }
                    },2000);

                }else if (view.getId() == R.id.select_pro_shanchu){
                    // The position is captured when the user taps, and only the confirm button
                    // sends the single-id delete request.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确定删除？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteProData(productListAdapter.getData().get(position).getId(),position);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            }
        });
        TextView button = dialog.findViewById(R.id.yijianqingkong_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定清空该列表？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The ids are joined with a trailing comma, so ids 5 and 9 become
                                // "5,9,". A position of -1 tells deleteProData to clear every row
                                // on success.
                                if (productListAdapter.getData().size()==0){
                                    DefaultToast.shortToast(x.app(), "列表数据为空！");
                                    return;
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                for (RecommendProBean.DataBeanX.DataBean bean:productListAdapter.getData()){
                                    stringBuilder.append(bean.getId());
                                    stringBuilder.append(",");
                                }
                                deleteProData(stringBuilder.toString(),-1);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

            }
        });

        refreshLayout = dialog.findViewById(R.id.select_pro_refresh);
        loadingView = dialog.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(productListAdapter);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshLayout) {
                // A new page is requested only while the server total exceeds the rows already
                // shown. With a count of 45 and 40 rows loaded, page 3 is fetched. With 45 rows
                // loaded, the footer switches to no more data.
                if (countSize>productListAdapter.getData().size()){
                    cpage++;
                    getData();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh( RefreshLayout refreshLayout) {
                // Dropping the cached bean forces getData to go to the network. resetNoMoreData
                // lets load more work again after an earlier end of list.
                recommendProBean = null;
                cpage=1;
                refreshLayout.resetNoMoreData();
                getData();
            }
        });


        // The initial load runs after every view and the adapter are wired, because its callbacks
        // touch refreshLayout and loadingView.
        getData();
        dataCallback = (DialogFragmentRecommendCallback) getActivity();
        return dialog;
    }

    /**
     * pid holds either one id or a comma-joined id list. position is the row index to remove, or
     * -1 to remove all rows.
     */
    private void deleteProData(String pid,final int position) {
        // An empty uuid is treated as logged out. The user is sent to the login screen and no
        // request is made.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("idList", pid);
        map.put("releaseLiveId", releaseLiveId);
        XUtilsHttp.Delete(MyString.APP_SERVER_PATH + "login/live/deletegoods.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // The server reports a missing session as text in the body, so this check runs
                // before the JSON is parsed.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    x.app().startActivity(intent);
                    return;
                }
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Only code 0 changes the local list, and no reload follows. The toast shows the
                // bean's data text whether or not the delete succeeded.
                if (bean.getCode()==0){
                    if (position==-1){
                        // The range is notified before clearing, so it still uses the row count
                        // from before the removal.
                        productListAdapter.notifyItemRangeRemoved(0,productListAdapter.getData().size());
                        productListAdapter.getData().clear();
                    }else {
                        productListAdapter.notifyItemRemoved(position);
                        productListAdapter.getData().remove(position);
                    }
                    // Lets the activity react to the removed products.
                    dataCallback.deletePro();
                }
                DefaultToast.shortToast(x.app(),bean.getData());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "操作失败！");
            }
        });
    }

    /**
     * Loads page cpage into the adapter. Page 1 replaces the rows and ends the refresh, while
     * later pages append rows and end the load more.
     */
    private void getData(){
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        // When a bean is already held, page 1 is filled from it without a request, and its count
        // becomes countSize.
        if (recommendProBean!=null&&cpage==1){
            countSize = recommendProBean.getData().getCount();
            productListAdapter.setNewData(recommendProBean.getData().getData());
            refreshLayout.finishRefresh();
            productListAdapter.notifyDataSetChanged();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("shopId", User.shopId);
        // The page size is fixed at 20, and onLoadMore relies on countSize rather than the page
        // size to detect the end.
        map.put("page", cpage);
        map.put("pagesize", "20");
        map.put("releaseLiveId", releaseLiveId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/live/getgoodslist.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    x.app().startActivity(intent);
                    return;
                }
                RecommendProBean recommendProBeanData = JSON.parseObject(result, RecommendProBean.class);
                if (recommendProBeanData.getCode() == 0) {
                 countSize = recommendProBeanData.getData().getCount();
                    // Page 1 replaces the list and a later page appends to it, and each path
                    // finishes its own refresh or load-more animation.
                    if (cpage==1){
                        productListAdapter.setNewData(recommendProBeanData.getData().getData());
                       refreshLayout.finishRefresh();
                    }else {
                        productListAdapter.addData(recommendProBeanData.getData().getData());
                        refreshLayout.finishLoadMore();

                    }
                    productListAdapter.notifyDataSetChanged();
                    return;
                }
                // A non-zero code shows the server message and then rolls back like a network
                // error.
                DefaultToast.shortToast(x.app(), recommendProBeanData.getMessage());
                finishOnFailure();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finishOnFailure();
            }

        });
    }

    /**
     * On page 1 the refresh ends as failed. On later pages cpage is lowered so the next load more
     * asks for the same page again: if page 3 fails, cpage returns to 2 and the next scroll
     * requests 3.
     */
    private void finishOnFailure() {
        if (cpage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            cpage--;
            refreshLayout.finishLoadMore(false);
        }
    }
   /**
    * Binds one product row: title, serial number, rounded image and price text.
    */
   public class ProductListAdapter extends BaseQuickAdapter<RecommendProBean.DataBeanX.DataBean, BaseViewHolder> {
        public ProductListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper,RecommendProBean.DataBeanX.DataBean item) {
            // Registering these two child views is what routes their taps to onItemChildClick in
            // the fragment.
            helper.addOnClickListener(R.id.select_pro_tuijian);
            helper.addOnClickListener(R.id.select_pro_shanchu);
            helper.setText(R.id.select_pro_title,item.getTitle());
            helper.setText(R.id.select_pro_num,item.getSerialNumber());
            ImageView imageView = helper.getView(R.id.select_pro_img);
            // The image is requested through MyString.getGlideUrl with 300, then center-cropped
            // and given corners of radius 5 by GlideRoundTransform.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture(),300))
                    .centerCrop()
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                    .placeholder(R.drawable.default_pic_loading)
                    .into(imageView);
            // A price type of "0" or a price of 0 both show the contact-merchant text. Any other
            // price goes through AmountUtils.changeF2Y and gets a ¥ prefix.
            if ("0".equals(item.getPriceType())) {
                helper.setText(R.id.select_pro_price, "价格联系商家");
            } else {
                if (item.getPrice()==0){
                    helper.setText(R.id.select_pro_price, "价格联系商家");
                }else {
                    helper.setText(R.id.select_pro_price, "¥" + AmountUtils.changeF2Y(item.getPrice()));
                }
            }
        }
    }
}
