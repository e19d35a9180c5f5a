package com.jallatix.chat;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.fragment.RequestInvoiceFragment;
import com.jallatix.chat.fragment.SendOrderChatFragment;
import com.jallatix.chat.fragment.SendVisitHistoryChatFragment;
import com.jallatix.chat.model.VisitProductBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.model.userInfo;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.chatGroup.widget.PanelLayout;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.yiwukan.IndexPage;
import java.util.ArrayList;
import java.util.List;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Chat screen with another user: creates the view, wires up its listeners
 * and starts the initial data loading.
 */
@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity{

    String relatedName;
    String otherId;
    private String userPhone;
    private userInfo userinfo;
    private boolean isKefu;
    private boolean isText;
    private boolean isSendAnswer;
    private String titleContent;
    int MsgType;
    int cpage = 1;
    int count = 0;
    String unreadCount;
    String fromwhere;
    @ViewInject(R.id.chat_refresh_layout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.layout_top_right_1)
    private ImageButton toCall;
    @ViewInject(R.id.layout_top_right_2)
    private ImageButton getInfo;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.chat_request_invoice_btn)
    private TextView chatRequestInvoiceBtn;
    @ViewInject(R.id.chat_look_user_order_btn)
    private TextView chatLookUserOrderBtn;
    @ViewInject(R.id.chat_look_user_history_btn)
    private TextView chatLookUserHistoryBtn;
    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;
    @ViewInject(R.id.to_connect_seller)
    private LinearLayout to_connect_seller;
    @ViewInject(R.id.to_connect_seller_close)
    private ImageView to_connect_seller_close;
    @ViewInject(R.id.chat_look_user_jubao)
    private FrameLayout chat_look_user_jubao;
    @ViewInject(R.id.open_use_translate_layout)
    private LinearLayout useTranslateLayout;
    @ViewInject(R.id.bar_edit_text)
    private PasteEditText leaveWordEdit;
    @ViewInject(R.id.bar_more_btn)
    private ImageButton bar_more_btn;
    @ViewInject(R.id.bar_emotion_btn)
    private ImageButton bar_emotion_btn;
    @ViewInject(R.id.chat_panel_root)
    private PanelLayout mPanelRoot;
    @ViewInject(R.id.jmui_chat_list)
    private ListView jmui_chat_list;
    private boolean isNotify;
    private boolean isHaveLabel;
    private boolean isHaveChange = false;
    private int postion;
    MyBroadcastReceiver mBroadcastReceiver;
    MsgListAdapter mChatAdapter;
    Handler mHandler;
    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();
    private String questionId = "";
    private String ddcolumn = "";
    private String ddId = "";
    private int maxSelectCount = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, the chat is not rebuilt. The task is
        // cleared and IndexPage becomes its root. The early return skips view injection and all
        // listener setup, so none of the fields below are used.
        if(savedInstanceState != null) {
            Intent intent = new Intent(this, IndexPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // This must run before any @ViewInject field is touched. tipTextView, loading_view and the
        // buttons below are null until injection.
        x.view().inject(this);

        isNotify = getIntent().getBooleanExtra("isNotify", false);
        postion = getIntent().getIntExtra("postion", 0);
        unreadCount = getIntent().getStringExtra("unreadCount");
        isHaveLabel = getIntent().getBooleanExtra("isHaveLabel", false);
        isHaveChange = getIntent().getBooleanExtra("isHaveChange", false);
        ddcolumn = getIntent().getStringExtra("ddcolumn");
        ddId = getIntent().getStringExtra("ddId");
        fromwhere = getIntent().getStringExtra("fromwhere");
        // fromwhere is normalized to "" so later comparisons need no null check.
        if(fromwhere == null)fromwhere = "";
        // Any value that MyString.isNumeric rejects is replaced by "0", so unreadCount always
        // holds a numeric string after this point.
        if(!MyString.isNumeric(unreadCount)){
            unreadCount = "0";
        }
        initNewSendDialogView();
        // mHandler is created here. It has to exist before the refresh listener, the postDelayed
        // calls and inputStatusRunnable use it.
        setHandler();
        initDB(1);
        tipTextView.setText("信息发送中...");
        // The empty listener makes the loading overlay clickable, so taps are consumed while it is
        // shown and do not reach the views beneath.
        loading_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getInfo.setImageResource(R.drawable.balance_more);
        getInfo.setVisibility(View.VISIBLE);
        getInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSendView();
                showPopupWindow(v);
            }
        });
        toCall.setImageResource(R.drawable.connect_tel);
        toCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSendView();
                // Dialing happens only when userPhone passes MyString.isMobile. Until then, a
                // toast tells the user the number is still being fetched.
                if(MyString.isMobile(userPhone)){
                    MyString.callPhone(OtherChatListActivity.this,userPhone,false);
                }else{
                    DefaultToast.shortToast(x.app(),"电话获取中");
                }

            }
        });
        isKefu = getIntent().getBooleanExtra("isKefu", false);
        relatedName = getIntent().getStringExtra("relatedName");
        otherId = getIntent().getStringExtra("otherId");
        // A missing otherId becomes "" so later code never sees null. The rest of onCreate still
        // runs with the empty id. The dialog offers to switch to official customer service or to
        // close the screen.
        if(otherId == null){
            otherId = "";
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("发起聊天失败")
                    .setMessage("获取不到用户信息，是否联系客服")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming replaces the empty id and loads data again for
                                    // that account.
                                    otherId = MyString.Official_customer_service;
                                  getData();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .show();
        }
        titleContent = relatedName;
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallatix.chat.action");
        filter.addAction("update_nick");
        filter.addAction("update_black");
        filter.addAction("dyy_refresh_shop_list");
        filter.addAction("to_get_redbag");
        filter.addAction("to_select_video");
        filter.addAction("success_select_video");
        filter.addAction("update_vip");
        filter.addAction("update_freight");
        filter.addAction("refund_submit_success");
        // Only in-process broadcasts carrying one of the actions above reach this receiver.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(
                mBroadcastReceiver, filter);
        // The adapter takes relatedName, so it must be built after relatedName is read from the
        // intent.
        mChatAdapter = new MsgListAdapter(this,longClickListener,relatedName,isHaveLabel);
        mChatAdapter.setSingleChoiceListener(new MsgListAdapter.SingleChoiceListener() {
            @Override
            public void setSingleChoice(int position) {
                // New selections are refused once getCheckCount() reaches maxSelectCount (20).
                // Unchecking an already checked row is always allowed. For example, with 20
                // checked, tapping a 21st row shows the dialog and changes nothing.
                if(getCheckCount() >= maxSelectCount && !list.get(position).isCheck()){
                    maxSelectDialog("已达到选择上限","最多可选择"+maxSelectCount+"条内容");
                    return;
                }
                list.get(position).setCheck(!list.get(position).isCheck());
                // Only the touched row is redrawn, not the whole list.
                mChatAdapter.updateSingleRow(jmui_chat_list,position,3);
            }
        });
        mChatAdapter.setSendMsgClickListener(new MsgListAdapter.SendMsgClickListener() {
            @Override
            public void onQuestionClick(String message,String questionId) {
                // The activity field is assigned explicitly because the parameter shadows it. The
                // question id and isSendAnswer are set before the send call.
                OtherChatListActivity.this.questionId = questionId;
                isSendAnswer = true;
                loading_view.setVisibility(View.VISIBLE);
                leaveWordSend(0,message,"",0);
            }
        });
        mChatAdapter.setSatisfactionScoreListener(new MsgListAdapter.SendSatisfactionScoreClickListener() {
            @Override
            public void satisfactionScore(int score, long msgId) {
                 submitSatisfaction(score,msgId);
            }
        });
        mChatAdapter.setRebackListener(new MsgListAdapter.ContentRebackListener() {
            @Override
            public void reback(String content) {
                if(TextUtils.isEmpty(content))return;
                // Recalled content is appended to whatever is already typed, and the cursor is
                // moved to the end of the combined text.
                String contentStr = String.format("%s%s",OtherChatListActivity.this.leaveWordEdit.getText().toString(),content);
                OtherChatListActivity.this.leaveWordEdit.setText(contentStr);
                OtherChatListActivity.this.leaveWordEdit.setSelection(contentStr.length());
            }
        });
        mChatAdapter.setOpreateAddressListener(new MsgListAdapter.EditAddressCallbackListener() {
            @Override
            public void opreateAddress(String orderId,String type) {
                editAddressDialog(type,orderId);
            }
        });
        mChatAdapter.setAccessListener(new MsgListAdapter.MsgAccessListener() {
            @Override
            public void access(String content) {
                // The content argument is not used, and the call always passes 1.
                gotoBlack(1);
            }
        });
        mChatAdapter.setVideoCallListener(new MsgListAdapter.VideoCallListener() {
            @Override
            public void call(String userId) {
                // The userId from the callback is not used, and null is passed on.
                activityChatCall(null);
            }
        });
        mChatAdapter.initMediaPlayer();
        jmui_chat_list.setAdapter(mChatAdapter);
        // Load-more at the bottom is off. Older pages come only from pull-down refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (list == null)
                    list = new ArrayList<>();
                // Pull-down loads the next page only while fewer items are loaded than count. For
                // example, with count 45 and 20 loaded, cpage goes to 2. count starts at 0, so a
                // pull before any data has arrived always takes the 1112 branch.
                if (list.size() >= 0 && list.size() < count) {//判断是否还有更多数据
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The page number is advanced inside the posted runnable, right before
                            // getData reads it.
                            OtherChatListActivity.this.cpage++;
                            getData();
                        }
                    });
                } else {//没有更多数据加载
                    mHandler.sendEmptyMessage(1112);
                }
            }
        });
        initTranslate();
        initBottomLayout();
        initView();
        SendVoice();
        // The first load always starts from page 1.
        cpage = 1;
        getData();
        setTarget();
        to_connect_seller_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               to_connect_seller.setVisibility(View.GONE);
            }
        });
        to_connect_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored until userinfo is loaded, and it only dials for users whose
                // type is "1".
                if(userinfo == null)return;
                if(!"1".equals(userinfo.getUser().getType()))return;
                if(MyString.isMobile(userPhone)){
                    MyString.callPhone(OtherChatListActivity.this,userPhone,false);
                }else{
                    DefaultToast.shortToast(x.app(),"电话获取中");
                }
            }
        });
        checkNotify();
        chatLookUserOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSendView();
                SendOrderChatFragment fragment = new SendOrderChatFragment();
                //发给官方时 userid不传
                Bundle bundle = new Bundle();
                if(!MyString.Official_customer_service_all_list.contains(otherId)){
                    bundle.putString("userId",otherId);
                }
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "sendOrderChatFragment");
                fragment.setDataCallback(new SendOrderChatFragment.DialogFragmentCallback() {
                    @Override
                    public void sendOrder(String orderImg, String orderTitle, long orderPrice, long orderSrcPrice, long orderDiscountPrice, String orderStatus, String orderId,String orderBuyer) {
                      sendOrderMsg(orderImg,orderTitle,orderPrice,orderSrcPrice,orderDiscountPrice,orderStatus,orderId,orderBuyer);
                    }

                    @Override
                    public void lookOrder(String orderId) {
                        Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("isBuyer","1");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            }
        });
        chatLookUserHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               hideSendView();
                SendVisitHistoryChatFragment fragment = new SendVisitHistoryChatFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId",otherId);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "visitHistoryChatFragment");
                fragment.setDataCallback(new SendVisitHistoryChatFragment.DialogFragmentCallback() {
                    @Override
                    public void lookProduct(VisitProductBean.DataBean.CommonBean product) {
                        if("EN".equals(product.getDataSource())) {
                            //国际
                            Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                            intent.putExtra("productId", product.getId());
                            intent.putExtra("fromDongdong", true);
                            startActivity(intent);
                        }else {
                            //国内
                            Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                            // The domestic detail screen receives the product id under the key
                            // "shopid".
                            intent.putExtra("shopid", product.getId());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }

                    @Override
                    public void sendProduct(VisitProductBean.DataBean.CommonBean product) {
                        // With an empty uuid the user is sent to login and nothing is sent.
                        if(User.uuid.length() == 0){
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            OtherChatListActivity.this.toIntent(intent, false,true);
                            return;
                        }
                        tipTextView.setText("发送中");
                        loading_view.setVisibility(View.VISIBLE);
                        // Both fields are set before leaveWordSend below is called.
                        OtherChatListActivity.this.isText = false;
                        OtherChatListActivity.this.MsgType = 3;
                        extra productExtra = new extra();
                        String url = "https://www.market.example/product/detail/" + product.getId() + ".html";
                        String realPrice = "";
                        //兼容国际产品
                        if("EN".equals(product.getDataSource())){
                            // International products use the English server path and the English
                            // price formatting, so the link and the price match the product's
                            // source.
                            url = com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH + "product/detail/" + product.getId() + ".html";
                            //英文产品价格
                            realPrice = MsgProductEnListFragment.getRealPrice(product.getPriceType(),product.getSellPrice(),product.getStartPrice(),product.getEndPrice());
                        }else {
                            // Price type "0" shows a contact-the-seller text instead of a number.
                            if ("0".equals(product.getPriceType())) {
                                realPrice = "价格联系商家";
                            } else {
                                // Here sellPrice is divided by 100 and shown with two decimals.
                                // For example, "1250" becomes "¥12.50". A value that
                                // Double.valueOf cannot parse throws NumberFormatException.
                                realPrice = "¥" + String.format("%.2f", Double.valueOf(product.getSellPrice()) / 100);
                            }
                        }
                        productExtra.setImg(MyString.toSelecctImagPath(product.getPicture1()));
                        productExtra.setTitle(product.getTitle());
                        productExtra.setInfo(realPrice);
                        productExtra.setTid(product.getId());
                        // The product card data travels as a fastjson string alongside the link.
                        String jsonString = JSON.toJSONString(productExtra);
                        OtherChatListActivity.this.leaveWordSend(0,url,jsonString);
                    }
                });
            }
        });
        chatRequestInvoiceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                RequestInvoiceFragment fragment = new RequestInvoiceFragment();
                fragment.setTargetUserId(otherId);
                fragment.show(getSupportFragmentManager(), "invoiceFragment");
                fragment.setDataCallback(new RequestInvoiceFragment.DialogFragmentCallback() {
                    @Override
                    public void closePage() {
                        // After the invoice dialog closes, the conversation is reloaded from page
                        // 1.
                        cpage = 1;
                        getData();
                    }
                });
            }
        });
        chat_look_user_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(OtherChatListActivity.this)
                        .setMessage("举报成功并列入您的黑名单，经核实将对所有人禁言。")
                        .setPositiveButton("举报", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reporting happens only after the user confirms.
                                gotoJuBao();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
        initExpend();
        getToPhoto();
        getLocationEable();
        checkInvoiceButton();
        checkDyy();
        fromCustomerSendProduct();
        // This is posted rather than called directly, so getReadPosition runs in a later message
        // on mHandler's queue, after onCreate has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getReadPosition();
            }
        },0);

        //点击屏幕关闭键盘
        jmui_chat_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Selection is cleared on every touch event. Keyboard and panels are hidden only
                // on ACTION_UP.
                clearTextSelectAble();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyBoard();
                    if(mPanelRoot!=null){
                        mPanelRoot.setVisibility(View.GONE);
                    }
                    if(useTranslateLayout != null){
                        if(useTranslateLayout.getVisibility()==View.VISIBLE){
                            useTranslateLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
        bar_more_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onClickPlusIv(v);
            }
        });
        bar_emotion_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                   onClickEmjoIv(v);
            }
        });
        // Input status handling starts 100 ms after creation.
        mHandler.postDelayed(inputStatusRunnable, 100);
    }

}
