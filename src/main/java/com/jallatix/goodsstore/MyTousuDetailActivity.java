/*
 * Shows one report's details, fetched by `getData` using the launching Intent's "id" extra and the
 * user's uuid. A successful response fills the views and stores the report in `shopReport`. The
 * link, shop-name and both dialog submissions read `shopReport` and return early while it is still
 * null. Deleting the report uses the Intent id, sets RESULT_OK and finishes. A submitted
 * explanation or delete request sends a local "tousu_refresh_success" broadcast and calls
 * `getData` again, so the screen redraws from the server's new state.
 */
package com.jallatix.goodsstore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.model.MyTousuDetailBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 我的投诉详情
 */

public class MyTousuDetailActivity extends MBaseActivity {
    private TextView tv_type, tv_name, tv_time, tv_time2, tv_time3;
    private TextView tv_delete, tv_link;
    private ImageView iv_pic;
    private TextView tv_content;
    private TextView store_reply, official_reply;
    private LinearLayout loading_view;
    private View noDataLayout;
    private LinearLayout shopJieshiLayout, kefJieshiLayout;
    /**
     * The report last loaded by getData. It is null until the first response with code 0 arrives,
     * and is replaced on every later reload.
     */
    private MyTousuDetailBean.DataBean.ShopReportBean shopReport;
    private Button layout_top_publish;
    private TextView requestReasonTv, requestReasonResultTv; // 商家解释 布局
    private TextView requestDeleteTv, requestDeleteResultTv;// 申请删除 布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytousu_detail);
        ((TextView) findViewById(R.id.layout_top_title)).setText("举报详情");
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        noDataLayout = findViewById(R.id.no_tousu_data_layout);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        // This id comes from the com.jallatix.base module's R class, not the app's own R, so the
        // layout must contain a view with that base id.
        tv_content = (TextView) findViewById(com.jallatix.base.R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        store_reply = (TextView) findViewById(R.id.store_reply);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        official_reply = (TextView) findViewById(R.id.official_reply);
        tv_time3 = (TextView) findViewById(R.id.tv_time3);
        tv_link = (TextView) findViewById(R.id.tv_link);
        // Turns the report URL into an in-app screen. URLs matching neither pattern below are
        // ignored without feedback, and an empty URL shows an error toast.
        tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopReport == null) {
                    return;
                }
                if (!TextUtils.isEmpty(shopReport.getReportUrl())) {

                    // Any URL containing "/hu/" is opened as a store page. The whole URL is passed
                    // through, with isAdvert set to true.
                    if (shopReport.getReportUrl().indexOf("/hu/") >= 0) {
                        Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                        intent.putExtra("shopurl", shopReport.getReportUrl());
                        intent.putExtra("isAdvert", true);
                        startActivity(intent);
                        MyTousuDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (shopReport.getReportUrl().indexOf("/product/detail/") >= 0 && shopReport.getReportUrl().indexOf(".htm") > 0) {
                        int start = shopReport.getReportUrl().lastIndexOf("/");
                        int end = shopReport.getReportUrl().indexOf(".htm");
                        Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                        intent.putExtra("shopid", shopReport.getReportUrl().substring(start + 1, end));
                        startActivity(intent);
                        MyTousuDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                } else {
                    DefaultToast.shortToast(x.app(), "网址信息错误");
                }
            }
        });
        iv_pic = (ImageView) findViewById(R.id.iv_pic);

        // Only opens the confirmation dialog. The request itself is sent from the dialog's confirm
        // button.
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopReport == null) {
                    return;
                }
                // Concatenating with "" turns the shop id into a String whatever type the getter
                // returns. The empty check below works on that string.
                String shopId = "" + shopReport.getShopId();

                if (TextUtils.isEmpty(shopId)) {
                    return;
                }

                Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                intent.putExtra("shopid", shopId);
                startActivity(intent);
            }
        });
        shopJieshiLayout = (LinearLayout) findViewById(R.id.shop_reason_layout);
        kefJieshiLayout = (LinearLayout) findViewById(R.id.guanfang_reason_layout);
        requestReasonResultTv = (TextView) findViewById(R.id.shop_request_jieshi_reslut);
        requestDeleteResultTv = (TextView) findViewById(R.id.shop_request_delete_result);
        requestReasonTv = (TextView) findViewById(R.id.shop_request_jieshi);
        // Opens the explanation dialog. That dialog checks `shopReport` on submit, not when it
        // opens.
        requestReasonTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createJieshiDialog();
            }
        });
        requestDeleteTv = (TextView) findViewById(R.id.shop_request_delete);
        requestDeleteTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createDeleteDialog();
            }
        });
        // Called last so every view field is assigned before the response callback writes to them.
        getData();
    }

    /**
     * Asks for confirmation, then deletes the whole report on the server. On success it reports
     * RESULT_OK to the caller and closes this screen.
     */
    private void delete() {
        final Dialog ToDel = new Dialog(this, R.style.dialog);
        LayoutInflater inflaterCamera = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflaterCamera.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(view);
        ToDel.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView titleView = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView contentView = (TextView) view.findViewById(R.id.alter_dialog_content);
        titleView.setText("提示");
        contentView.setText("确定要删除该举报吗？");
        cancelButton.setText("取消");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToDel.dismiss();
            }
        });
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog closes before the request starts, so the loading view is the only
                // feedback while it runs.
                ToDel.dismiss();
                loading_view.setVisibility(View.VISIBLE);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("uuid", User.uuid);
                // Uses the id from the launching Intent, not `shopReport`, so deletion does not
                // depend on the detail having loaded.
                params.put("id", getIntent().getStringExtra("id"));
                XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/tousu/deletetousu.htm", params,
                        new XutilsCallBack<String>() {
                            @Override
                            public void onSuccess(String resoutString) {
                                super.onSuccess(resoutString);
                                loading_view.setVisibility(View.GONE);
                                DefaultResultBean vo = JSON.parseObject(resoutString, DefaultResultBean.class);
                                // Code 0 means success. RESULT_OK with an empty Intent tells the
                                // caller to refresh before this screen finishes. Any other code
                                // shows the server's message and keeps the screen open.
                                if (vo.getCode() == 0) {
                                    DefaultToast.shortToastImage(x.app(), "删除成功", 1);
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    DefaultToast.shortToastImage(x.app(), vo.getMessage(), 0);
                                }
                            }

                            // Hides the loading view started by the confirm button, so a failed
                            // request does not leave it on screen.
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(x.app(), "删除失败，请重试");
                            }
                        });
            }
        });
        ToDel.show();
    }

    /**
     * Loads the report and sets the visibility of every optional section from it. It runs once
     * from onCreate and again after each successful explanation or delete request.
     */
    private void getData() {
        String url = MyString.APP_SERVER_PATH + "tousu/detail.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("id", getIntent().getStringExtra("id"));
        XUtilsHttp.Get(url, params,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String resoutString) {
                        try {
                            MyTousuDetailBean responeBean = JSON.parseObject(resoutString, MyTousuDetailBean.class);

                            // Only code 0 fills the views. The shop report is read from data
                            // without a null check, so a missing object throws and is caught
                            // below.
                            if (responeBean.getCode() == 0) {
                                shopReport = responeBean.getData().getShopReport();
                                tv_name.setText(shopReport.getShopName());
                                // Type name and error name are joined with no separator. A null
                                // value from either getter becomes the text "null".
                                tv_type.setText(shopReport.getTypeName() + shopReport.getShoperrorName());
                                tv_content.setText(shopReport.getContext());
                                // The numeric report time is turned into a string before being
                                // passed to the date formatter.
                                tv_time.setText(MyString.strToDatestr(shopReport.getReportTime() + ""));


                                // A shop reply counts only if its text is non-empty and its time
                                // is above zero. Text with time 0 is treated as no reply, so the
                                // section stays hidden and the explain button shows.
                                if (!TextUtils.isEmpty(shopReport.getShopContext())
                                        && shopReport.getShopreplyTime() > 0) {
                                    // Once the shop has replied, the explain button is hidden and
                                    // "已答复" is shown instead, so a second explanation cannot be
                                    // started from here.
                                    requestReasonTv.setVisibility(View.GONE);
                                    requestReasonResultTv.setText("已答复");
                                    shopJieshiLayout.setVisibility(View.VISIBLE);
                                    store_reply.setText(shopReport.getShopContext());
                                    tv_time2.setText(MyString.strToDatestr("" + shopReport.getShopreplyTime()));
                                } else {
                                    shopJieshiLayout.setVisibility(View.GONE);
                                    requestReasonTv.setVisibility(View.VISIBLE);
                                    requestReasonResultTv.setText("");
                                }

                                // 客服解释
                                if (TextUtils.isEmpty(shopReport.getReplyContext())) {
                                    // Unlike the shop reply, the official reply section depends
                                    // only on its text. The reply time is formatted without
                                    // checking that it is above zero.
                                    kefJieshiLayout.setVisibility(View.GONE);
                                } else {
                                    kefJieshiLayout.setVisibility(View.VISIBLE);
                                    official_reply.setText(shopReport.getReplyContext());
                                    tv_time3.setText(MyString.strToDatestr("" + shopReport.getReplyTime()));
                                }
                                if (TextUtils.isEmpty(shopReport.getPicture())) {
                                    iv_pic.setVisibility(View.GONE);
                                } else {
                                    iv_pic.setVisibility(View.VISIBLE);
                                    // If the stored picture path fails to load, the default
                                    // loading drawable is shown instead.
                                    Glide.with(x.app()).load(MyString.getGlideUrl(shopReport.getPicture())).error(R.drawable.default_pic_loading).into(iv_pic);
                                }
                                // Keeps the link hidden when there is no URL. Its click handler
                                // also checks the URL, in case it is clicked anyway.
                                if (!TextUtils.isEmpty(shopReport.getReportUrl())) {
                                    tv_link.setVisibility(View.VISIBLE);
                                } else {
                                    tv_link.setVisibility(View.GONE);
                                }

                                // The delete option is visible only when the server marks the
                                // report as the user's own (isown equal to 1). Any other value
                                // hides it.
                                tv_delete.setVisibility(1 == responeBean.getData().getIsown() ? View.VISIBLE : View.GONE);

                                // 申请删除相关
                                if (shopReport.getApplyStatus() == 0) {
                                    // Status 0 means no request yet, so the request button shows.
                                    // Statuses 1, 2 and 3 hide the button and show a fixed label.
                                    // Any other status hides the button and leaves the label as it
                                    // was.
                                    requestDeleteTv.setVisibility(View.VISIBLE);
                                    requestDeleteResultTv.setText("");
                                } else {
                                    requestDeleteTv.setVisibility(View.GONE);
                                    if (shopReport.getApplyStatus() == 1) {
                                        requestDeleteResultTv.setText("已申请删除");
                                    } else if (shopReport.getApplyStatus() == 2) {
                                        requestDeleteResultTv.setText("已删除");
                                    } else if (shopReport.getApplyStatus() == 3) {
                                        requestDeleteResultTv.setText("申请删除未通过");
                                    }
                                }
                            } else {
                                // A non-zero code shows the no-data layout and the server's
                                // message. Views filled by an earlier successful load are not
                                // cleared.
                                noDataLayout.setVisibility(View.VISIBLE);
                                DefaultToast.shortToast(x.app(), responeBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Only the base callback runs on a network error. No toast or no-data layout
                    // is shown, and views from any earlier load stay.
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);

                    }
                });
    }

    /**
     * Collects the shop's explanation in an edit dialog and submits it against the loaded report.
     * The dialog stays open until the server accepts it.
     */
    private void createJieshiDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_edit_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        et_content.setHint("请填写您的解释");
        titleView.setText("我的解释");
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureButton.setText("解释");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The length is counted in chars and both ends are inclusive. For example, 9 chars
                // is rejected, while 10 and 500 are accepted.
                if (et_content.getText().toString().length() < 10) {
                    DefaultToast.shortToast(x.app(), "请填写至少10字解释内容");
                    return;
                } else if (et_content.getText().toString().length() > 500) {
                    DefaultToast.shortToast(x.app(), "请填写不超过500字解释内容");
                    return;
                }
                // Checked after the text validation, so while the report is still loading a valid
                // submit does nothing and shows no message.
                if (shopReport == null) {
                    return;
                }
                loading_view.setVisibility(View.VISIBLE);
                String url = MyString.APP_SERVER_PATH + "login/tousu/reply.htm";
                Map<String, Object> params = new HashMap<>();
                // Sends the id from the loaded report, not the Intent extra used by getData and
                // delete.
                params.put("id", shopReport.getId());
                params.put("shopContext", et_content.getText().toString());
                params.put("uuid", User.uuid);
                XUtilsHttp.Get(url, params,
                        new XutilsCallBack<String>() {
                            @Override
                            public void onSuccess(String resoutString) {
                                try {
                                    loading_view.setVisibility(View.GONE);
                                    DefaultResultBean vo = JSON.parseObject(resoutString, DefaultResultBean.class);
                                    // The server message is shown for both success and failure
                                    // codes.
                                    DefaultToast.shortToast(x.app(), vo.getMessage());

                                    // On success the dialog closes, listeners for
                                    // "tousu_refresh_success" are told to refresh, and getData
                                    // reloads. The shop-reply check then hides the explain button.
                                    // On a failure code the dialog stays open so the text can be
                                    // edited and sent again.
                                    if (vo.getCode() == 0) {
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction("tousu_refresh_success");
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                        getData();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            // Hides the loading view and keeps the dialog open, so the entered
                            // text is not lost.
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(x.app(), "解释失败");
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * 申请删除
     */
    private void createDeleteDialog() {
        // Asks the server to remove the report, with a reason. It reuses the edit-dialog layout
        // from the explanation flow, so both dialogs share the same button and field ids.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_edit_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        et_content.setHint("请输入申请删除举报的原因");
        titleView.setText("申请删除");
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureButton.setText("提交");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty reason is rejected. Unlike the explanation dialog, there is no
                // minimum or maximum length.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请输入申请删除举报的原因");
                    return;
                }
                if (shopReport == null) {
                    return;
                }
                loading_view.setVisibility(View.VISIBLE);
                String url = MyString.APP_SERVER_PATH + "login/tousu/shopreportDelete.htm";
                Map<String, Object> params = new HashMap<>();
                // This endpoint takes the report id under the name "reportId", while the reply
                // endpoint uses "id".
                params.put("reportId", shopReport.getId());
                params.put("applyReason", et_content.getText().toString());
                params.put("uuid", User.uuid);
                XUtilsHttp.Get(url, params,
                        new XutilsCallBack<String>() {
                            @Override
                            public void onSuccess(String resoutString) {
                                try {
                                    loading_view.setVisibility(View.GONE);
                                    DefaultResultBean vo = JSON.parseObject(resoutString, DefaultResultBean.class);
                                    DefaultToast.shortToast(x.app(), vo.getMessage());

                                    // Same success path as the explanation dialog: broadcast,
                                    // close, then reload. The reload sets applyStatus to non-zero,
                                    // which hides the request button and shows its label.
                                    if (vo.getCode() == 0) {
                                        Intent intent = new Intent();
                                        intent.setAction("tousu_refresh_success");
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                        dialog.dismiss();
                                        getData();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            // Only the request to the server failed here. The report itself is
                            // unchanged and the dialog stays open for another try.
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(x.app(), "删除失败");
                            }
                        });
            }
        });
        // The dialog is shown without any network call. Nothing is sent until the submit button
        // passes its checks.
        dialog.show();
    }


}
