package com.jallatix.goodsstore;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.coupon.CouponBean;
import com.jallatix.coupon.NewCouponBean;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.feedback.FeedbackActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.AiImportSearchActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.productModel;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MD5Util;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class Goods_Online_Detail_View
        extends ShareBaseActivity
        implements
        View.OnClickListener {

    EditText com_jallatix_property_layout_count;
    int height_screen;
    LayoutInflater inflater;
    private Toolbar toolbar;
    Handler handler;
    Dialog dialog;
    BroadcastReceiver broadcastReceiver;
    /**
     * 正在加载动画、提示文字
     */
    private LinearLayout ProductInformationLoadingView;
    private TextView tipLodingView;
    private RelativeLayout noGoodsToas;
    private String shopName;
    private List<CouponBean> couponList = new ArrayList<>();
    private List<CouponBean> realcouponList = new ArrayList<>();
    
    String goodsTitle;
    String goodsId;
    String productID;
    String marketCode;

    String beixunLogo;
    String shopId = "";

    public String DetailproductId;
    ArrayList<String> listPicture = new ArrayList<>();

    private boolean mIsDestroyed = false;

    private productModel pmodel;


    private void showSearchMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        //menu布局
        popupMenu.getMenuInflater().inflate(R.menu.activity_menu_search_shop, popupMenu.getMenu());
        //menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_all:
                        Intent search_intent = new Intent();
                        search_intent.setClass(Goods_Online_Detail_View.this,
                                GoodsStoreSearchActivity.class);
                        search_intent.putExtra("islogin", islogin);
                        startActivity(search_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_shop:
                        Intent imp_intent = new Intent();
                        imp_intent.setClass(Goods_Online_Detail_View.this,
                                AiImportSearchActivity.class);
                        imp_intent.putExtra("shopId", shopId);
                        startActivity(imp_intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });
        //menu的关闭事件
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        //menu布局
        popupMenu.getMenuInflater().inflate(R.menu.activity_menu_more, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.action_index).setVisible(false);
        popupMenu.getMenu().findItem(R.id.action_fk).setVisible(false);
        //menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.action_fk:
                        intent = new Intent(Goods_Online_Detail_View.this,
                                FeedbackActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_index:
                        if ("1".equals(User.dyy)) {
                            intent = new Intent(Goods_Online_Detail_View.this,
                                    DyyIndexActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            intent = new Intent(Goods_Online_Detail_View.this,
                                    MainIndexActivity.class);
                            intent.putExtra("address", 0);
                            intent.putExtra("come_menu", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    case R.id.action_share:
                        if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())
                                && (TextUtils.isEmpty(pmodel.getSecrecy())
                                || "0".equals(pmodel.getSecrecy())
                                || "2".equals(pmodel.getSecrecy()))) {
                            DefaultToast.shortToast(
                                    Goods_Online_Detail_View.this,
                                    "保密商品暂不支持分享");
                        } else if (noGoodsToas.getVisibility() == View.VISIBLE) {
                            DefaultToast.shortToast(
                                    Goods_Online_Detail_View.this,
                                    "该商品已下架,无法分享");
                        } else {
                            if ("88".equals(User.marketCode)) {
                                OpenSharePopWindow(v, "https://www.shop.example/product/detail/" + productID,
                                        "product", goodsTitle, goodsTitle, beixunLogo, null, false);
                            } else {
                                OpenSharePopWindow(v, "https://www.shop.example/product/detail/" + productID + ".html",
                                        "product", goodsTitle, goodsTitle, beixunLogo, null, false);
                            }
                        }
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });

        //menu的关闭事件
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    private void getCouponData() {
        String requestUrl = MyString.APP_SERVER_PATH + "coupon/shop/couponList.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        initXutils.Get(requestUrl,
                params,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        NewCouponBean couponBean = JSON.parseObject(s, NewCouponBean.class);
                        if (couponBean == null) {
                            return;
                        }
                        couponList = couponBean.getCouponList();
                        if (couponList == null)
                            couponList = new ArrayList<>(0);
                        if (couponList.size() > 0) {
                            for (int i = 0; i < couponList.size(); i++)
                                realcouponList.add(couponList.get(i));
                            if (realcouponList.size() > 0)
                                handler.sendEmptyMessage(6666);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (couponList == null)
                            couponList = new ArrayList<>(0);
                    }
                }
        );
    }

    private void receiveCoupon(String couponId) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToastImage(x.app(),
                    getResources().getString(R.string.qingxiandenglu),
                    0);
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }

        DefaultToast.shortToastImage(x.app(),
                "领取中...",
                1);

        String requestUrl = MyString.APP_SERVER_PATH + "coupon/login/receive.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopId", shopId);
        params.put("couponId", couponId);
        if (JallatixApplication.isShowLog)
            Logger.getLogger(getClass()).d("领取获取优惠券=%s", requestUrl);
        initXutils.Get(requestUrl, params,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        String info = "";
                        boolean resultFlag = false;
                        if (s != null && s.contains("resultFlag"))
                            try {
                                JSONObject jsobject = new JSONObject(s);
                                resultFlag = jsobject.getBoolean("resultFlag");
                                if (!jsobject.isNull("info")) {
                                    info = jsobject.getString("info");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        if (resultFlag)
                            DefaultToast.shortToastImage(x.app(),
                                    "领取优惠券成功",
                                    1);
                        else if (info != null && info.length() > 0)
                            DefaultToast.shortToastImage(x.app(),
                                    info,
                                    0);
                        else DefaultToast.shortToastImage(x.app(),
                                "领取优惠券失败",
                                0);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        DefaultToast.shortToastImage(x.app(),
                                "领取优惠券失败,请稍后重试",
                                0);
                    }
                }
        );
    }

    private void createCouponDialog() {
        final Dialog setCouponDialog = new Dialog(
                this, R.style.dialog);
        View view = inflater.inflate(
                R.layout.alterdialog_coupon_layout2, null);
        Button close = (Button) view
                .findViewById(R.id.alterdialog_coupon_layout_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCouponDialog.dismiss();
            }
        });
        RecyclerView couponListView = (RecyclerView) view
                .findViewById(R.id.alterdialog_coupon_layout_list);
        couponListView.setLayoutManager(new LinearLayoutManager(this));
        couponListView.setAdapter(
                new CouponListAdapter(R.layout.coupon_item_layout2, realcouponList));
        TextView shopNameView = (TextView) view
                .findViewById(R.id.alterdialog_coupon_layout_name);
        shopNameView.setText(shopName);

        setCouponDialog.setContentView(view);
        setCouponDialog.setCanceledOnTouchOutside(true);
        //设置dialog宽度铺满屏幕，高度为屏幕的3/5
        WindowManager.LayoutParams layoutParams = setCouponDialog
                .getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = height_screen * 3 / 5;
        setCouponDialog.getWindow().setAttributes(layoutParams);

        Window window = setCouponDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.map_switch_anim1);// 添加动画
        setCouponDialog.show();
    }

    private String getTextObj() {
        if (pmodel != null && pmodel.getDetail().getProductDetailVO().getMarketCode() == 88) {
            return "[好货商城]" + goodsTitle +
                    "[P:" + goodsId + "]，请复制这段内容打开好货商城APP\n" +
                    "http://wap.partner.example/products/" + productID;
        } else {
            return "[好货商城]" + goodsTitle +
                    "[P:" + goodsId + "]，请复制这段内容打开好货商城APP\n" +
                    "https://wap.shop.example/products/" + productID;
        }
    }

    /**
     * @Title: addintegral
     * @Description: 请求增加店铺积分
     * @return: void
     */
    private void addintegral() {
        String url = com.jallatix.utils.MyString.APP_SERVER_PATH
                + "addintegral.htm";
        Map params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("verfication", MD5Util.md5(shopId + "<VERIFICATION_SALT>"));
        OkHttpRequestManager manager = OkHttpRequestManager.getInstance(x.app());
        manager.requestAsyn(url,
                0,
                params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(
                            String result) {
                        Logger.getLogger(getClass()).d("addintegral.htm result = %s  "
                                , result);
                    }

                    @Override
                    public void onReqFailed(String
                                                    errorMsg) {
                        Logger.getLogger(getClass()).d("Throwable = %s  "
                                , errorMsg);
                    }
                });
    }

    private void createDialog_share() {
        final Dialog dialog_share = new Dialog(this, R.style.dialog);
        View viewsx = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog_share.setContentView(viewsx);
        dialog_share.setCanceledOnTouchOutside(true);
        Button dialog_cancelButton = (Button) viewsx
                .findViewById(R.id.alterDialog_cancelButton);
        Button dialog_sureButton = (Button) viewsx
                .findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) viewsx
                .findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) viewsx
                .findViewById(R.id.alter_dialog_content);

        alter_dialog_title.setText(getResources().getString(R.string.tishi));
        alter_dialog_content.setText("确定分享该商品到圈子?");
        dialog_cancelButton.setText(getResources().getString(R.string.quxiao));
        dialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_share.dismiss();
            }
        });
        dialog_sureButton.setText(getResources().getString(R.string.queding));
        dialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitData();
                dialog_share.dismiss();
            }
        });
        dialog_share.show();
    }

    private void submitData() {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(),
                    getResources().getString(
                            R.string.wangluoshiqulianjieqingjiancha));
            return;
        } else if (User.uuid.length() == 0 || User.userId.length() < 2) {
            DefaultToast.longToast(x.app(),
                    getResources().getString(R.string.qingxiandenglu));
            return;
        }
        Map params = new HashMap<>();
        String url = MyString.APP_SERVER_PATH
                + "login/circle/publishcirclemessage.htm";
        params.clear();
        params.put("title", goodsTitle);// 文本

        params.put("uuid", User.uuid);

        if (listPicture != null && listPicture.size() > 0) {
            int size = listPicture.size();
            for (int i = 0; i < size; i++) {
                params.put("picture" + (i + 1), listPicture
                        .get(i));
            }
        }
        params.put("itemId", DetailproductId);
        params.put("itemType", "p");
        tipLodingView.setText("商品分享中");
        ProductInformationLoadingView.setVisibility(View.VISIBLE);

        final OkHttpRequestManager manager = OkHttpRequestManager.getInstance(x.app());

        manager.requestAsyn(url, 2, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        ProductInformationLoadingView.setVisibility(View.GONE);
                        if (result
                                .indexOf("sessionId参数") > 0) {
                            Intent intent = new Intent(x.app(),
                                    LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            try {
                                JSONObject jsobject = new JSONObject(result);
                                String resultFlag = jsobject
                                        .getString("resultFlag");
                                if (resultFlag.equals("true")) {
                                    tipLodingView.setText("数据加载中");
                                    DefaultToast
                                            .shortToastImage(x.app(),
                                                    "分享成功!",
                                                    1);
                                } else {
                                    DefaultToast.shortToastImage(
                                            x.app(),
                                            jsobject.getString("info"),
                                            2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DefaultToast
                                        .shortToastImage(x.app(),
                                                "分享失败",
                                                2);
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        if (ProductInformationLoadingView != null)
                            ProductInformationLoadingView.setVisibility(View.GONE);
                        DefaultToast.longToast(x.app(), getString(R.string.server_error));
                    }
                });
    }

    private void doDestroy() {
        if (mIsDestroyed)
            return;

        if (Countwatcher != null && com_jallatix_property_layout_count != null) {
            com_jallatix_property_layout_count
                    .removeTextChangedListener(Countwatcher);
        }

        inflater = null;
        if (toolbar != null) {
            toolbar = null;
        }

        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        mIsDestroyed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doDestroy();
    }
}
