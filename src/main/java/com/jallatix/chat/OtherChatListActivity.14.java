package com.jallatix.chat;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.chat.model.ChatBuyerInfoBean;
import com.jallatix.chat.model.ChatProductPropertyBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.userInfo;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.chatGroup.widget.ChatExtendEmjo;
import com.jallatix.chatGroup.widget.PanelLayout;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 聊天消息界面
 */
@ContentView(value = R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {
    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();
    String otherId;//对方用户id
    private userInfo userinfo;
    int cpage = 1;//当前页

    public void onClickEmjoIv(View view) {
        hideSendView();
        // If the panel is open with the emoji grid showing, a second tap switches back to the
        // keyboard; otherwise the grid is shown. The keyboard is hidden only when the panel was
        // closed.
        if (mPanelRoot.getVisibility() == View.VISIBLE) {
            if (extendEmjo != null && extendEmjo.getVisibility() == View.VISIBLE) {
                openKeyBoard();
            } else {
                showExtendEmjo();
            }
        } else {
            showExtendEmjo();
            //隐藏键盘
            hideKeyBoard();
        }
    }

    @ViewInject(R.id.to_connect_seller_info)//买家留言处
    private TextView to_connect_seller_info;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;//操作过程中显示
    private ChatExtendEmjo extendEmjo;//表情显示面板
    @ViewInject(R.id.bar_edit_audio)
    private RecordVoiceButton bar_edit_audio;
    @ViewInject(R.id.ll_expend_layout)
    private LinearLayout expendLayout;//扩展菜单布局
    @ViewInject(R.id.bar_edit_text_layout)
    private FrameLayout editInputLayout;//输入框布局
    @ViewInject(R.id.bar_edit_text)
    private PasteEditText leaveWordEdit;//输入框

    //弹出来的底部菜单，键盘
    @ViewInject(R.id.chat_panel_root)
    private PanelLayout mPanelRoot;//所有输入框，底部显示布局，父布局

    ChatExtendMenuAdapter menuAdapter;
    private LinearLayout chatMsgBottomLayout, chatMultipleChoiceLayout;
    private TextView targetTv, collectionTv, deleteTv, multipleCancelTv;

    private void showExtendMenu() {
        if (expendLayout != null) {
            mPanelRoot.setVisibility(View.VISIBLE);
            if (extendEmjo != null) {
                extendEmjo.setVisibility(View.GONE);
            }
            expendLayout.setVisibility(View.VISIBLE);
            setToBottom();
        }
    }

    private void showExtendEmjo() {
        // Built once, on first use, and added to the panel once. Later calls only switch
        // visibility between it and the extend menu.
        if (extendEmjo == null) {
            extendEmjo = new ChatExtendEmjo(this);
            extendEmjo.init();

            //设置表情回调
            extendEmjo.setSendEmjoCallBack(new ChatExtendEmjo.SendEmjoCallBack() {
                @Override
                public void sendEmjo(String emjo) {
                    // The watcher is detached only while the old text is read. It is attached
                    // again before setText, so it still sees the final text with the emoji added.
                    leaveWordEdit.removeTextChangedListener(textWatcher);
                    String old_content = leaveWordEdit.getText().toString();
                    StringBuffer sb = new StringBuffer();
                    sb.append(old_content);
                    sb.append(emjo);
                    leaveWordEdit.addTextChangedListener(textWatcher);
                    leaveWordEdit.setText(com.jallatix.chatGroup.keyboard.SpanStringUtils.getEmotionContent(1, getApplicationContext(), leaveWordEdit, sb.toString()));
                    // Puts the cursor after the appended emoji. For example, 5 old characters plus
                    // a 4-character emoji code gives position 9.
                    leaveWordEdit.setSelection(sb.length());
                }
            });
            mPanelRoot.addView(extendEmjo);
        }
        mPanelRoot.setVisibility(View.VISIBLE);//显示所有的输入框界面
        if (expendLayout != null) {
            expendLayout.setVisibility(View.GONE);
        }
        extendEmjo.setVisibility(View.VISIBLE);
        //更新列表至底部
        setToBottom();

        editInputLayout.setVisibility(View.VISIBLE);
        bar_edit_audio.setVisibility(View.GONE);
    }

    /**
     * 编辑地址商家点击打开对话框
     */
    private void editAddressDialog(final String type, final String orderId) {
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_opreate_edit_address_dongdong_layout, null);
        // The dialog is 4/5 of the screen width. Multiplying first keeps precision: 1079 * 4 / 5 =
        // 863, while 1079 / 5 * 4 would give 860.
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(layoutParams);
        dialog_exit.setContentView(view, params);
        dialog_exit.setCanceledOnTouchOutside(true);

        Button alterDialog_cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);//描述
        // Only type "1" gets the "confirm change" wording. Any other value, including null, gets
        // the refusal wording. The type is sent to the server unchanged.
        if ("1".equals(type)) {
            alter_dialog_title.setText("修改地址后可能导致运费变化，请按实际情况与买家沟通处理");
            alterDialog_sureButton.setText("确认修改");
        } else {
            alter_dialog_title.setText("确认拒绝买家修改地址吗？");
            alterDialog_sureButton.setText("确认");
        }
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });

        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so the loading view is not
                // covered.
                dialog_exit.dismiss();
                editAddressOpreate(type, orderId);
            }
        });
        dialog_exit.show();
    }

    /***
     * 商家操作接口
     */
    private void editAddressOpreate(final String type, final String orderId) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/seller/receiver_address/audit.html";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("type", type);
        params.put("uuid", User.uuid);
        initXutils.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // On code 0 the list reloads from the first page. The server message is shown in a
                // toast whatever the code is.
                if (defaultResultBean.getCode() == 0) {
                    cpage = 1;
                    getData();
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getUserBuyerInfo() {
        String url = MyString.APP_SERVER_PATH + "login/sellerbuyer/info.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("buyerId", otherId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ChatBuyerInfoBean bean = JSON.parseObject(result, ChatBuyerInfoBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        // The anti-fraud hint is set only when userinfo is loaded and its user
                        // type is "0".
                        if (userinfo != null && "0".equals(userinfo.getUser().getType())) {
                            to_connect_seller_info.setText("留言、打电话让您加微信下单的请注意防骗");
                        }
                        updateTitileShow();
                        // A blackflag of "1" means the buyer is already blocked, so the next tap
                        // should unblock (0). Any other value, including null, means the next tap
                        // blocks (1). If iv_jushou is not bound yet, menu_black_type keeps its old
                        // value.
                        if (!"1".equals(bean.getData().getBlackflag())) {//未拉黑，拉黑
                            if (iv_jushou != null) {
                                menu_black_type = 1;
                                iv_jushou.setBackgroundResource(R.drawable.jushou_msg_open);
                            }
                        } else {//拉黑，取消拉黑
                            if (iv_jushou != null) {
                                menu_black_type = 0;
                                iv_jushou.setBackgroundResource(R.drawable.jushou_msg_close);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private ImageView sendDialogImage;
    private LinearLayout sendDialogLayout;
    private TextView sendDialogTitleTv, sendDialogInfoTv;

    private void initNewSendDialogView() {
        sendDialogLayout = (LinearLayout) findViewById(R.id.chat_send_dialog_new_layout);
        sendDialogTitleTv = (TextView) findViewById(R.id.chat_send_dialog_new_layout_title);
        sendDialogImage = (ImageView) findViewById(R.id.chat_send_dialog_new_layout_img);
        sendDialogInfoTv = (TextView) findViewById(R.id.chat_send_dialog_new_layout_info);

        sendDialogLayout.setVisibility(View.GONE);
    }

    private void showSendView() {
        if (sendDialogLayout != null) {
            // The hide timer is scheduled only when the layout goes from GONE to VISIBLE. Repeated
            // calls while it is showing add no more timers.
            if (sendDialogLayout.getVisibility() == View.GONE) {
                sendDialogLayout.setVisibility(View.VISIBLE);
                // The prompt hides itself 6000 ms after it is shown.
                sendDialogLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendDialogLayout.setVisibility(View.GONE);
                    }
                }, 6000);
            }
        }
    }

    private void hideSendView() {
        if (sendDialogLayout != null) {
            if (sendDialogLayout.getVisibility() == View.VISIBLE) {
                sendDialogLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取订单状态描述
     */
    private String getOrderStatusName(String orderstatus, boolean isSeller) {
        // A non-numeric status returns an empty string.
        String name = "";
        if (MyString.isNumeric(orderstatus)) {
            // The seller and buyer tables differ for the same code. For example, 2 is "待发货" for
            // the seller and "待收货" for the buyer. Codes outside 0–5 and 8 fall back to the closed
            // or cancelled label.
            if (isSeller) {
                if (Integer.parseInt(orderstatus) == 0)
                    name = "待确认";
                else if (Integer.parseInt(orderstatus) == 1)
                    name = "待接单";
                else if (Integer.parseInt(orderstatus) == 2)
                    name = "待发货";
                else if (Integer.parseInt(orderstatus) == 3)
                    name = "已发货";
                else if (Integer.parseInt(orderstatus) == 4)
                    name = "已收货";
                else if (Integer.parseInt(orderstatus) == 5)
                    name = "已关闭";
                else if (Integer.parseInt(orderstatus) == 8)
                    name = "退款关闭";
                else
                    name = "已关闭";
            } else {
                if (Integer.parseInt(orderstatus) == 0)
                    name = "待付款";
                else if (Integer.parseInt(orderstatus) == 1)
                    name = "待发货";
                else if (Integer.parseInt(orderstatus) == 2)
                    name = "待收货";
                else if (Integer.parseInt(orderstatus) == 3)
                    name = "交易成功";
                else if (Integer.parseInt(orderstatus) == 4)
                    name = "已退款";
                else if (Integer.parseInt(orderstatus) == 5)
                    name = "交易已取消";
                else if (Integer.parseInt(orderstatus) == 8)
                    name = "待收货";
                else
                    name = "交易已取消";
            }

        }
        return name;
    }

    //判断是否特殊产品
    private boolean isSpecProduct = false;

    private void checkSpecProduct(String pid) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "message/product.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ChatProductPropertyBean bean = JSON.parseObject(result, ChatProductPropertyBean.class);
                // Any non-zero code clears the flag. A failed request leaves the previous value in
                // place.
                if (bean.getCode() == 0) {
                    isSpecProduct = true;
                } else {
                    isSpecProduct = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private ImageView iv_jushou;
    //是否拉黑1表示点击后拉黑,0表示点击后取消拉黑
    private int menu_black_type = -1;

    private void submitSatisfaction(final int score, long messageId) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("messageId", messageId);//咨询消息主键
        params.put("score", score);//评价分数
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/kefu/childCommentApp.htm", params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                // A response containing this text is treated as a lost login and opens the login
                // screen. Only other responses are parsed as DefaultResultBean.
                if (result.indexOf("sessionId参数") > 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    toIntent(i, true, true);
                } else {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // After a successful rating the list reloads from page 1. On failure the
                    // server message is shown.
                    if (bean.getCode() == 0) {
                        cpage = 1;
                        getData();
                    } else {
                        DefaultToast.shortToast(OtherChatListActivity.this, bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });

    }

    //英文商品表示
    private boolean hasEn = false;

    private void checkEnProductData() {
        String url = MyString.APP_SERVER_PATH + "checkEnShop.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        // When User.dyy is "1", the real account id is sent instead of User.userId.
        if ("1".equals(User.dyy)) {//传实际登录账户
            params.put("sellerUser", User.getRealUserid());
        } else {
            params.put("sellerUser", User.userId);
        }
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {//查看是否是英文商品
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    JSONObject jsonObject = JSON.parseObject(bean.getData());
                    String status = jsonObject.getString("status");
                    // Only status "1" adds the menu entry. Any other status leaves hasEn false.
                    if ("1".equals(status)) {
                        hasEn = true;
                        ChatMenuModel cmm = new ChatMenuModel();
                        cmm.id = "enshangpin";
                        cmm.image = R.drawable.send_product;
                        cmm.name = "英文商品";
                        // Inserts the entry at index 4 of the menu adapter. Each call that gets
                        // status "1" inserts another entry.
                        menuAdapter.addData(4, cmm);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void multipleChoiceView() {
        multipleCancelTv = (TextView) findViewById(R.id.layout_top_multiple_cancel_tv);// 顶部按钮
        if (multipleCancelTv != null) {
            multipleCancelTv.setVisibility(View.GONE);
            multipleCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//关闭多选
                    if (chatMultipleChoiceLayout != null && chatMultipleChoiceLayout.getVisibility() == View.VISIBLE) {
                        multipChoiceClick(0, false);
                    }
                }
            });
        }
        chatMsgBottomLayout = (LinearLayout) findViewById(R.id.chat_send_msg_layout);//聊天界面最低端
        chatMultipleChoiceLayout = (LinearLayout) findViewById(R.id.chat_multiple_choice_layout);//多选布局
        if (chatMultipleChoiceLayout != null) {
            chatMultipleChoiceLayout.setVisibility(View.GONE);
        }

        targetTv = (TextView) findViewById(R.id.chat_multiple_choice_target_tv);//发给朋友
        collectionTv = (TextView) findViewById(R.id.chat_multiple_choice_collection_tv);//收藏
        deleteTv = (TextView) findViewById(R.id.chat_multiple_choice_delete_tv);//删除
        targetTv.setOnClickListener(new OnMultiClickListener() {//发给朋友
            @Override
            public void onMultiClick(View v) {
                // With nothing checked, only a toast is shown and nothing is sent.
                if (getCheckCount() == 0) {
                    DefaultToast.shortToast(OtherChatListActivity.this, "请先选择内容");
                    return;
                }
                // Keeps the checked messages in list order.
                List<chatMsgList.ResultBean.CommonBean> wantSendList = new ArrayList<>();
                for (chatMsgList.ResultBean.CommonBean msg : list) {
                    if (msg.isCheck()) {
                        wantSendList.add(msg);
                    }
                }
                goTarget(wantSendList);//发给朋友

            }
        });
        collectionTv.setOnClickListener(new OnMultiClickListener() {//收藏
            @Override
            public void onMultiClick(View v) {
                if (getCheckCount() == 0) {
                    DefaultToast.shortToast(OtherChatListActivity.this, "请先选择内容");
                    return;
                }
                //查询该次要收藏的内容中是否含有商品
                for (chatMsgList.ResultBean.CommonBean msg : list) {
                    if (msg.isCheck() && msg.getType() == 3) {//商品，提示不允许收藏
                        DefaultToast.shortToast(OtherChatListActivity.this, "商品不允许收藏");
                        return;
                    } else if (msg.isCheck() && (msg.getType() == 1 || msg.getType() == 10 || msg.getType() == 11)) {
                        //判断是否过期
                        if (DateUtil.isExpireFile(String.valueOf(msg.getTime()), 90)) {
                            maxSelectDialog("提示", "所选内容包含已过期的文件，无法批量转发。请取消勾选过期条目后，再继续操作。");
                            return;
                        }
                    }
                }

                for (chatMsgList.ResultBean.CommonBean msg : list) {
                    if (msg.isCheck()) {//收藏
                        shoucangClick(msg);
                    }
                }
                //延时关闭多选
                collectionTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        multipChoiceClick(-1, false);
                    }
                }, 200);
            }
        });
        deleteTv.setOnClickListener(new OnMultiClickListener() {//删除
            @Override
            public void onMultiClick(View v) {
                // Delete runs only when at least one message is checked.
                if (getCheckCount() == 0) {
                    DefaultToast.shortToast(OtherChatListActivity.this, "请先选择内容");
                    return;
                }
                createDelMsg();
            }
        });
    }

    //已勾选的消息条数
    private int getCheckCount() {
        int count = 0;
        // Counts the check flags stored on each message; selection state is kept on the messages
        // in list, not in a separate set.
        for (chatMsgList.ResultBean.CommonBean msg : list) {
            if (msg.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * One entry of the extend menu: a string key, a drawable resource id and a display label.
     */
    public static class ChatMenuModel {
        public String id;
        public int image;
        public String name;
    }
}
