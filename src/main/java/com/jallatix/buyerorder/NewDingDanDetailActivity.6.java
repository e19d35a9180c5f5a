package com.jallatix.buyerorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.express.models.RefundReasonBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.sellerorder.SellerOrderFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class NewDingDanDetailActivity extends BaseActivity implements View.OnClickListener{

    String orderId;

    ListView mTypeLv;

    private TextView dingdantype_tv;

    public LinearLayout bottomLayout;
    private LinearLayout loading_view;//整个界面


    private RecyclerView recycler_refund_reason;
    private DingDanXqBean dingdanxqbean;
    private RefundReasonAdapter refundReasonAdapter;
    private ArrayList<RefundReasonBean> reasonBeanList;//退款原因
    private PopupWindow typeSelectPopup;
    Animation animation2;

    RelativeLayout chooseAddress_liner;
    EditText input_wuliu_edt;
    ImageView show_accountlist;
    ArrayAdapter<String> testDataAdapter;
    /**
     * One Intent instance is reused for every cancel broadcast; putExtra replaces the "orderId"
     * value each time, so receivers only ever see the latest order.
     */
    Intent intent2 = new Intent("goods_sellerlist_modify");//发送广播


    Dialog editPriceDialog;//修改价格的对话框

    List<String> dataList = new ArrayList<String>();


    //订单列表
    private List<DingDanXqBean.OrderBean.DetailsBean> list = new ArrayList<>();


    /**
     * 取消
     *
     */
    private void cancle() {
        // Checked before the loading view is shown, so an offline tap leaves the screen unchanged.
        if (!MyIo.isConnect2(x.app())) {
            //无网络连接,显示无网络提示
            DefaultToast.shortToastImage(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
            return;
        }


        String url = "https://cashier.tradeapp.example/order/refund/cancel";

        Map<String, Object> map = new HashMap<>();
        map.put("userId", User.userId);
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        // Shown before the request; both onSuccess and onError hide it again.
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                loading_view.setVisibility(View.GONE);
                // The server reports a missing session as plain text in the body, so this is
                // tested before any JSON parsing.
                if (result.indexOf("sessionId参数") > 0) {
                    //未登录，清重新登陆
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isLogin", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when "code" is absent, which the catch below
                    // turns into the failure toast; the code is compared as the string "0", not as
                    // a number.
                    String code = object.getString("code");

                    if (code.equals("0")) {
                        DefaultToast.shortToastImage(x.app(), "退款成功", 1);
                        // The screen is updated at once from the result, then getData() reloads it
                        // from the server.
                        bottomLayout.setVisibility(View.VISIBLE);
                        dingdantype_tv.setText("已退款");

                        SellerOrderFragment.seller_flag = 1;

                        //执行刷新
                        getData();

                        //发送广播前告诉具体修改哪个listview
                        intent2.putExtra("orderId",orderId);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent2);
                    } else {
                        String message = object.getString("message");
                        DefaultToast.shortToastImage(x.app(), message, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToastImage(x.app(), "关闭失败", 2);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }


    //是否豁免免处罚
    private void checkMianChufa() {
        String url = "https://cashier.tradeapp.example/order/refund/isOutPunish";
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // The dialog appears only when code is 0 and data is exactly the string "true";
                // "true".equals also covers a null data without throwing.
                if (defaultResultBean.getCode() == 0 && "true".equals(defaultResultBean.getData())) {
                    new AlertDialog.Builder(NewDingDanDetailActivity.this)
                            .setMessage("该订单符合免处罚条件，已免除处罚")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create()
                            .show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are ignored here: no loading view was shown and no toast is given, so a
                // failed check is silent.
                super.onError(ex, isOnCallback);
            }
        });
    }


    private void tuikuan() {

        // dingdanxqbean must already be loaded from the order detail, otherwise this dereference
        // throws.
        int afterSalesButton = dingdanxqbean.getOrder().getAfterSalesButton();

        requestSale(afterSalesButton);

    }


    /**
     * 售前退款原因
     */

    private void setRefundReason() {
        String url = MyString.APP_SERVER_PATH + "login/order/reason_before_ship.htm";
        Map<String, Object> map = new HashMap<>();

        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                    // A missing "code", a non-integer "code" or a non-list "data" throws here, and
                    // the catch below only logs it, leaving the previous adapter in place.
                    int code = (int) jsonObject.get("code");
                    if (code == 0) {
                        List<String> tempList = (List<String>) jsonObject.get("data");
                        // "其他" is appended after the server reasons, so it is always the last
                        // choice; for example, a server list of two reasons gives three rows.
                        tempList.add("其他");

                        reasonBeanList = new ArrayList<>();
                        if (tempList != null && tempList.size() > 0) {
                            for (int i = 0; i < tempList.size(); i++) {
                                RefundReasonBean refundReasonBean = new RefundReasonBean();
                                // Every reason starts unchecked, so a reload drops any earlier
                                // selection.
                                refundReasonBean.setChecked(false);
                                refundReasonBean.setReason(tempList.get(i));
                                reasonBeanList.add(refundReasonBean);
                            }
                        }
                        // A new adapter replaces the old one on each successful load instead of
                        // updating it.
                        refundReasonAdapter = new RefundReasonAdapter(R.layout.item_refund_reason, reasonBeanList);
                        recycler_refund_reason.setAdapter(refundReasonAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    //初始化物流公司选择下啦框
    private void initSelectPopup(){

        // A new ListView and PopupWindow are built on every call, and typeSelectPopup is replaced,
        // so only the latest popup is reachable from the listeners.
        mTypeLv = new ListView(NewDingDanDetailActivity.this);
        // dataList is a field shared with the item click listener, so it is cleared before
        // refilling; without this, each opening of the popup would append the five couriers again.
        dataList.clear();
        dataList.add("顺丰");
        dataList.add("韵达");
        dataList.add("EMS");
        dataList.add("圆通");
        dataList.add("申通");

        testDataAdapter = new ArrayAdapter<>(NewDingDanDetailActivity.this, R.layout.addressrecycler_item,dataList);
        mTypeLv.setAdapter(testDataAdapter);
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String accountname = dataList.get(position);
                input_wuliu_edt.setText(accountname);

                view.setVisibility(View.GONE);
                typeSelectPopup.dismiss();
                show_accountlist.startAnimation(animation2);
                show_accountlist.setImageResource(R.drawable.loginjiantou_up);
            }
        });
        // The width is read from chooseAddress_liner at call time, so this must run after that
        // view has been laid out; before layout getWidth() returns 0 and the popup gets zero
        // width.
        typeSelectPopup = new PopupWindow(mTypeLv, chooseAddress_liner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(NewDingDanDetailActivity.this,R.drawable.popwindow_huise_bag);
        typeSelectPopup.setBackgroundDrawable(drawable);
        // 设置控件是否可以获取焦点
        typeSelectPopup.setFocusable(true);
        // 设置控件是否可以透过布局触摸
        typeSelectPopup.setOutsideTouchable(true);
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectPopup.dismiss();
                show_accountlist.startAnimation(animation2);
                show_accountlist.setImageResource(R.drawable.loginjiantou_up);
            }
        });
        typeSelectPopup.showAsDropDown(chooseAddress_liner,0,0);
    }

    /**
     * 修改价格
     */
    private void modifPrice(String url, Map<String, Object> map) {

        if (!MyIo.isConnect2(x.app())) {
            //无网络连接,显示无网络提示
            DefaultToast.shortToast(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }

        loading_view.setVisibility(View.VISIBLE);

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // A missing session sends the user to login and returns before parsing, since the
                // body is not a result object then.
                if (result.indexOf("sessionId参数") > 0) {
                    //未登录，清重新登陆
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // On success the edit dialog is closed, other screens are told through the
                // "edit_price" broadcast, and this screen reloads its own data.
                if (defaultResultBean.getCode() == 0) {
                    if (editPriceDialog != null) {
                        editPriceDialog.dismiss();
                    }
                    //刷新界面
                    Intent intent = new Intent();
                    intent.setAction("edit_price");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                    getData();

                    DefaultToast.shortToastImage(x.app(), "修改成功！", 1);
                } else {
                    DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // Connectivity is checked again on failure so a dropped connection gets the
                // network toast rather than the server error toast.
                if (!MyIo.isConnect2(x.app())) {
                    //无网络连接,显示无网络提示
                    DefaultToast.shortToast(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
                    return;
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 显示确定取消的dialog
     *
     */
    private void createDialog_yuyuedan(final String expressid) {
        final Dialog yuyuedan = new Dialog(NewDingDanDetailActivity.this, R.style.dialog);
        View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.alterdialog_layout, null);
        yuyuedan.setContentView(view);
        yuyuedan.setCanceledOnTouchOutside(true);

        // The cancel button is relabelled "查看预约单" and opens the booking detail; the OK button only
        // closes the dialog.
        Button cancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button ok = (Button) view.findViewById(R.id.alterDialog_sureButton);

        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView contest = (TextView) view.findViewById(R.id.alter_dialog_content);

        title.setText(getResources().getString(R.string.tishi));
        contest.setText("此订单已成功预约快递通");
        cancel.setText("查看预约单");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the next activity starts, so it is not left over
                // this screen.
                yuyuedan.dismiss();

                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                // The booking id is passed under the "oid" key.
                intent.putExtra("oid",expressid);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        ok.setText(getResources().getString(R.string.queding));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuyuedan.dismiss();
            }
        });

        yuyuedan.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 订单支付
     *
     *
     */
    private void pay0Order(final String orderId) {
        // The orderId parameter shadows the field, so the request uses the id passed in, not
        // this.orderId.
        new AlertDialog.Builder(NewDingDanDetailActivity.this)
                .setTitle("订单支付")
                .setMessage("确定支付这个0元订单?")
                .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "https://account.tradeapp.example/wireless/coupon/order.html";
                        Map<String, Object> map = new HashMap<>();
                        map.put("uuid", User.uuid);
                        map.put("orderId", orderId);
                        // This call goes through initXutils and com.jallatix.utils.XutilsCallBack,
                        // not the XUtilsHttp helper used by the other requests.
                        initXutils.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                                if (defaultResultBean.getCode() == 0) {
                                    // Success shows no toast; the reloaded order is the only
                                    // feedback.
                                    getData();
                                } else {
                                    DefaultToast.shortToastImage(x.app(),defaultResultBean.getMessage(), 0);
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                DefaultToast.shortToastImage(x.app(),"操作失败，请稍后重试！", 0);
                            }
                        });
                    }
                })
                .setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
