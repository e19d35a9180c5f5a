/*
 * Shows the paged list of shops this account runs, loaded from the server into a pull-to-refresh
 * RecyclerView, and opens the chosen shop. getShopList drives paging through the shared page
 * field: onViewCreated and refresh reset it to 1, load-more increments it, and a failed later page
 * steps it back. Any page-1 request also calls checkDyyDD. On the first load, if the server
 * returns a dyyId, checkDyyDD calls backDDyyHome, which switches the session and clears the static
 * User shop fields. Tapping a shop writes its id, name and logo into User and starts
 * DyyShopActivity; tapping a non-empty remark shows it in a dialog instead.
 */
package com.jallatix.dyy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.models.DyyShopBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ApiUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class DyyHomeFragment extends MBaseFragment {

    /**
     * Root view kept across onCreateView calls, so initView builds the views and listeners only
     * once per fragment instance.
     */
    View mainview;
    ImageView quitBtn;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ShopListAdapter shopListAdapter;
    /**
     * Next page to request, starting at 1. onViewCreated, the refresh and load-more listeners,
     * getShopList and its error handler all change it.
     */
    int page=1;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //我们实现一个缓存fragment的效果
        if (mainview == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            mainview = inflater.inflate(R.layout.dyy_fragment_home, container, false);
            initView();
        }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            // A view that still has a parent cannot be added to another container, so returning
            // the cached view without detaching it would fail.
            parent.removeView(mainview);
        }
        return mainview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts again from the first page, even when the cached view already holds
        // rows; setNewData on page 1 replaces them.
        page=1;
        getShopList(page);

    }

    private void initView() {
        quitBtn = mainview.findViewById(R.id.layout_top_dyy_quit_btn);
        // Exit goes to the host's dialog, and only when the host is DyyIndexActivity; any other
        // host ignores the tap.
        quitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //点击退出
                if(getActivity() instanceof DyyIndexActivity){
                    ((DyyIndexActivity) getActivity()).createDialogExit();
                }
            }
        });
        shopListAdapter = new ShopListAdapter();
        refreshLayout = mainview.findViewById(R.id.dyy_shop_list_sr);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the shared page before requesting it; onError steps it back
                // if that page fails.
                page++;
                getShopList(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                // Clears the no-more-data state set when an earlier load reached the total, so
                // load-more works again after a refresh.
                refreshLayout.resetNoMoreData();
                getShopList(page);
            }
        });
        recyclerView = mainview.findViewById(R.id.dyy_shop_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        recyclerView.setAdapter(shopListAdapter);
        shopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //选择店铺进入当前店铺首页
                targetShopIndex(i);
            }
        });
        // The remark view textView237 is the only child click target registered in convert. When
        // its remark is empty, tapping it acts like tapping the row.
        shopListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()){
                    case R.id.textView237:
                        //判断是否有备注
                        if(TextUtils.isEmpty(shopListAdapter.getData().get(i).getRemarks())){
                            targetShopIndex(i);
                        }else{
                            showReamrkDialog(shopListAdapter.getData().get(i).getRemarks());
                        }
                        break;
                }
            }
        });
    }

    private void targetShopIndex(int i) {
        // Replaces the static current-shop fields in User and blanks both shop ids before
        // DyyShopActivity starts, so other screens see the new shop.
        User.dyyCurrentId = shopListAdapter.getData().get(i).getUserId();
        User.dyyCurrentShopId = "";
        User.shopId = "";
        User.dyyCurrentShopName = shopListAdapter.getData().get(i).getShopName();
        User.dyyCurrentShopLogo = shopListAdapter.getData().get(i).getPhoto();
        Intent intent = new Intent(x.app(), DyyShopActivity.class);
        // DyyShopActivity receives the whole row bean under the key userInfo.
        intent.putExtra("userInfo", (Serializable) shopListAdapter.getData().get(i));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void getShopList(int cpage) {
        // A page-1 request resets the shared counter and also re-checks the current info through
        // checkDyyDD, so each refresh sends both requests.
        if(cpage==1){
            page=1;
            checkDyyDD();
        }
        // Nothing is requested while there is no session uuid.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/dddyy/v3/shoplist.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Sends the shared page field rather than cpage; the two match for every caller here,
        // since each passes page.
        map.put("cpage",page);
        map.put("type","1");
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing this marker text is handled as a session problem: the user
                // is sent to LoginActivity and the list is left as it is.
                if (result.contains("sessionId参数")) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DyyShopBean shopBean = JSON.parseObject(result, DyyShopBean.class);
                // Code 0 means success. The adapter is checked again because the response arrives
                // asynchronously.
                if (shopBean.getCode() == 0 && shopListAdapter!=null) {
                    if(page==1){
                        shopListAdapter.setNewData(shopBean.getData().getShops());
                        // Paging stops once the rows held reach the server total; for example,
                        // with a total of 25 and 10 rows per page, page 3 brings the count to 25
                        // and marks no more data.
                        if(shopListAdapter.getData().size()>=shopBean.getData().getTotal()){
                            refreshLayout.finishRefreshWithNoMoreData();
                        }else{
                            refreshLayout.finishRefresh();
                        }
                    }else{
                        // Later pages are appended, so rows build up across load-more calls until
                        // the next page-1 load replaces them.
                        shopListAdapter.addData(shopBean.getData().getShops());
                        if (shopListAdapter.getData().size() >= shopBean.getData().getTotal()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            refreshLayout.finishLoadMore();
                        }
                    }
                }else{
                    DefaultToast.longToast(x.app(),shopBean.getMessage());
                    // The server message is shown and the indicator stopped; unlike onError, page
                    // is not stepped back here.
                    if(cpage==1){
                        refreshLayout.finishRefresh();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed later page is stepped back so that the next load-more asks for it again.
                if(cpage==1){
                    refreshLayout.finishRefresh(false);
                }else{
                    page--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

    }

    /**
     * Fetches the current info. On the first load, a non-empty dyyId calls backDDyyHome, and
     * isDyyFirstLoad is cleared before that call so it happens at most once while the flag stays
     * false.
     */
    public void checkDyyDD() {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/dddyy/currentInfo.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("sessionId参数")) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DyyCurrentInfoBean bean = JSON.parseObject(result, DyyCurrentInfoBean.class);
                if (bean.getCode() == 0) {
                        if(bean.getData()!=null){
                            // Skipped when the fragment is no longer attached when the response
                            // arrives.
                            if(getActivity()!=null){
                                if(JallatixApplication.isDyyFirstLoad&&!TextUtils.isEmpty(bean.getData().getDyyId())){
                                    JallatixApplication.isDyyFirstLoad=false;
                                    backDDyyHome();
                                }
                            }
                        }
                }else{
                    DefaultToast.longToast(x.app(),bean.getMessage());
                }
            }
        });

    }

    /**
     * Posts a signed switch-back request for User.dyyCurrentId and does nothing when that id is
     * empty. On success it adopts the returned uuid as the session and clears the current-shop
     * fields.
     */
    private void backDDyyHome() {
        if(TextUtils.isEmpty(User.dyyCurrentId)){
            return;
        }
        String url = MyString.APP_SERVER_USER_PATH + "app/dyy/switchtobuyer";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        if (!TextUtils.isEmpty(User.dyyCurrentId)){
            map.put("dyyId", User.dyyCurrentId);
        }
        map.put("appid", "2");
        map.put("time", MyString.getBeijingTime());
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        // The signature is computed from the map as filled so far, so it is put last.
        map.put("sign", ApiUtils.sign(map, "YOUR_SIGN_KEY"));

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d(result);
                DyySiwtchUserBean bean = JSON.parseObject(result, DyySiwtchUserBean.class);
                if (bean.getCode() == 0) {
                    // An empty returned uuid keeps the old session, but the shop fields are
                    // cleared either way.
                    if(!TextUtils.isEmpty(bean.getObj().getUuid())){
                        User.uuid = bean.getObj().getUuid();
                    }
                    User.dyyCurrentId = "";
                    User.shopId = "";
                    User.dyyCurrentShopId = "";
                } else {
                    DefaultToast.shortToastImage(x.app(),bean.getMessage(),0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    private void showReamrkDialog(String content) {
        final Dialog remarkDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dview = inflater.inflate(R.layout.alterdialog_dyy_remark_look_layout, null);
        remarkDialog.setContentView(dview);
        remarkDialog.setCanceledOnTouchOutside(true);

        // Dialog width is the screen width minus 72dp: for example, 1080px minus 216px at 3x
        // density gives 864px. The height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 72), ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = remarkDialog.getWindow().getAttributes();
        remarkDialog.getWindow().setAttributes(lp);
        // Setting the content again with these params applies the computed width to the dialog.
        remarkDialog.setContentView(dview, layoutParams);
        remarkDialog.getWindow().setGravity(Gravity.CENTER);

        TextView remarkText = dview.findViewById(R.id.textView229);
        remarkText.setText(content);


        ImageView closeImg = dview.findViewById(R.id.imageView44);


        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarkDialog.dismiss();
            }
        });

        remarkDialog.show();
    }


    public class ShopListAdapter extends BaseQuickAdapter<DyyShopBean.DataBean.ShopsBean, BaseViewHolder> {

        public ShopListAdapter() {
            super(R.layout.adapter_dyy_shop_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DyyShopBean.DataBean.ShopsBean item) {
            // Makes the remark text clickable; the click is handled by the child listener set in
            // initView.
            helper.addOnClickListener(R.id.textView237);//备注
            // The unread badge shows only for a positive count; otherwise it is hidden and
            // emptied, so recycled rows keep no old value.
            if(item.getUnread()>0){
                helper.setGone(R.id.textView238,true);
                helper.setText(R.id.textView238, String.valueOf(item.getUnread()));
            }else{
                helper.setGone(R.id.textView238,false);
                helper.setText(R.id.textView238,"");
            }
            //待发货订单
            if(MyString.isNumeric(item.getOrderNum())&&Integer.parseInt(item.getOrderNum())>0){
                helper.setGone(R.id.textView235,true);
                helper.setText(R.id.textView235,String.format("待发货（%s）",item.getOrderNum()));
            }else{
                helper.setGone(R.id.textView235,false);
                helper.setText(R.id.textView235,"");
            }
            DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.dyy_shop_item_avater), MyString.toSelecctImagPath(item.getPhoto()), R.drawable.userinfo_faceimg_bg);
            helper.setText(R.id.textView104, item.getShopName());
            //权限
            StringBuilder authority = new StringBuilder();
            if(item.getOrders()==1){
                if(authority.length()>0){
                    authority.append("、订单");
                }else{
                    authority.append("订单");
                }
            }
            if(item.getProduct()==1){
                if(authority.length()>0){
                    authority.append("、发布产品");
                }else{
                    authority.append("发布产品");
                }
            }
            if(item.getDd()==1){
                if(authority.length()>0){
                    authority.append("、咚咚");
                }else{
                    authority.append("咚咚");
                }
            }
            helper.setText(R.id.textView236, String.format("%s%s", "代运营权限：",authority));
            //备注
            if(TextUtils.isEmpty(item.getRemarks())){
                helper.setText(R.id.textView237, "");
            }else{
                helper.setText(R.id.textView237, String.format("%s%s", "商家备注：",item.getRemarks()));
            }

        }
    }

}
