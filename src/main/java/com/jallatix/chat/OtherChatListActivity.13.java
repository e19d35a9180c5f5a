package com.jallatix.chat;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.model.DyyShopKefuPicBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.userInfo;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.chatGroup.widget.KeyBoardRootLayout;
import com.jallatix.chatGroup.widget.PanelLayout;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.dyy.DyyShopActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.models.DyyShopBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {


    /**
     * Cells for the shop strip in the top bar. The data comes only from getShopList, which caps it
     * at five shops.
     */
    public class ShopListAdapter extends BaseQuickAdapter<DyyShopBean.DataBean.ShopsBean, BaseViewHolder> {

        public ShopListAdapter() {
            super(R.layout.adapter_dongdong_dyy_shop_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DyyShopBean.DataBean.ShopsBean shopsBean) {
            // The badge is shown only for a positive unread count. On zero or less it is hidden
            // and its text cleared, so a recycled cell never keeps an older count.
            if (shopsBean.getUnread() > 0) {
                helper.setGone(R.id.dyy_shop_msg_count, true);
                helper.setText(R.id.dyy_shop_msg_count, shopsBean.getUnread() + "");
            } else {
                helper.setGone(R.id.dyy_shop_msg_count, false);
                helper.setText(R.id.dyy_shop_msg_count, "");
            }
            helper.setText(R.id.dyy_shop_name_tv, shopsBean.getShopName());
            // setGone(id, false) hides the view. The divider is hidden at adapter position 4, the
            // fifth cell, which is the last one in the five-column row.
            helper.setGone(R.id.dyy_shop_sprite_view,helper.getBindingAdapterPosition()==4?false:true);
        }
    }

    /**
     * The shop top bar replaces the default one only when User.dyy is "1". Otherwise the shop
     * views, shopListAdapter and recyclerView stay null.
     */
    private void checkDyy() {
        initNewTitleLayout();
        if (("1").equals(User.dyy)) {
            defaultTopLayout = (LinearLayout) findViewById(R.id.layout_top_layout);
            dyyTopLayout = (LinearLayout) findViewById(R.id.dyy_top_layout);
            defaultTopLayout.setVisibility(View.GONE);
            dyyTopLayout.setVisibility(View.VISIBLE);
            chatDyyMoreImg = (ImageView) findViewById(R.id.layout_chat_dyy_more);
            chatDyyMoreImg.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    showPopupWindow(view);
                }
            });
            dyyBackBtn = (ImageButton) findViewById(R.id.dyy_top_back_btn);
            dyyBackBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    goBack(null);
                }
            });
            shopNameTv= (TextView) findViewById(R.id.dyy_shop_name_tv);
            shopNameTv.setText(User.dyyCurrentShopName);
            shopListBtn=(ImageView)findViewById(R.id.dyy_more_shop_btn);
            shopListBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    Intent in = new Intent(x.app(), DyyIndexActivity.class);
                    // CLEAR_TOP makes an existing DyyIndexActivity in the task come forward, and
                    // the activities above it are finished.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
            });
            recyclerView=(RecyclerView) findViewById(R.id.dyy_shop_rv);
            recyclerView.setLayoutManager(new GridLayoutManager(x.app(),5));
            shopListAdapter=new ShopListAdapter();
            recyclerView.setAdapter(shopListAdapter);
            shopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The User shop fields are set before DyyShopActivity starts, so that screen
                    // and later ones see the chosen shop. This screen then finishes.
                    DyyShopBean.DataBean.ShopsBean item = shopListAdapter.getData().get(position);
                    User.dyyCurrentId=item.getUserId();
                    User.dyyCurrentShopName=item.getShopName();
                    User.dyyCurrentShopLogo=item.getPhoto();
                    Intent in = new Intent(x.app(), DyyShopActivity.class);
                    in.putExtra("userInfo", item);
                    startActivity(in);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
            });
            getShopList(true);
        }
    }

    private void getShopList(boolean isFirst){
        // With no uuid there is no session, so nothing is requested and the strip stays empty.
        if(User.uuid.isEmpty()){
            return;
        }
        String url= MyString.APP_SERVER_PATH+"login/dddyy/v3/shoplist.htm";
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("uuid",User.uuid);
        sendMap.put("cancelorder","1");
        sendMap.put("type","1");
        XUtilsHttp.Get(url, sendMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An expired session is reported by this marker text in the body, not by a code.
                // It is checked first, and such a body is never parsed as JSON.
                if (result.contains("sessionId参数")) {
                    //session失效了,需要登录
                    Intent controlIntent = new Intent(x.app(), LoginActivity.class);
                    startActivity(controlIntent);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DyyShopBean dyyShopBean = JSON.parseObject(result,DyyShopBean.class);
                    if (dyyShopBean.getCode() == 0) {
                        // At most five shops fit the five-column grid. For example, eight shops
                        // show as the first five. subList is a view of the parsed list.
                        if(dyyShopBean.getData().getShops().size()>5){
                            //最多5个
                            shopListAdapter.setNewData(dyyShopBean.getData().getShops().subList(0,5));
                        }else{
                            shopListAdapter.setNewData(dyyShopBean.getData().getShops());
                        }
                    } else {
                        DefaultToast.longToast(x.app(), dyyShopBean.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 判断是否需要显示申请发票按钮
     */
    private void checkInvoiceButton(){
        if(User.uuid.isEmpty()){
            return;
        }
        String url= MyString.APP_SERVER_PATH+"orderapi/wireless/order/pending_invoice/index.html";
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("uuid",User.uuid);
        sendMap.put("cpage",1);
        sendMap.put("targetUserId",otherId);
        XUtilsHttp.Get(url, sendMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("sessionId参数")) {
                    //session失效了,需要登录
                    Intent controlIntent = new Intent(x.app(), LoginActivity.class);
                    startActivity(controlIntent);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean bean = JSON.parseObject(result,DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        // This is a substring test on the raw data text, and both keys must
                        // appear. Nothing here hides the button again once it is shown.
                        if(bean.getData().contains("dataList")&&bean.getData().contains("orderId")){
                            chatRequestInvoiceBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }



    public Map getDyyPicMap(){
        // The map is created lazily, so callers always get a non-null map.
        if(dyyPicMap==null){
            dyyPicMap=new HashMap();
        }
        return dyyPicMap;
    }


    private void getShopDyyPic(String shopId){
        Map map = new HashMap();
        map.put("shopUserId",shopId);
        map.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/dddyy/operationspic.htm";
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DyyShopKefuPicBean picBean = JSON.parseObject(result,DyyShopKefuPicBean.class);
                if (picBean.getCode() == 0) {
                    dyyPicMap.clear();
                    picBean.getData().getDyypic().size();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * 东东园出错提示，确认后刷新店铺错误信息并打开店铺列表
     */
    private void alertDyyError(String msg){
       // The dialog can't be cancelled, so the user must confirm. Confirming sends an in-process
       // local broadcast with the refresh action, then opens the shop list. This screen stays
       // open.
       new AlertDialog.Builder(OtherChatListActivity.this).setMessage(msg)
               .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       Intent refresh=new Intent();
                       refresh.setAction("dyy_refresh_shop_error_info");
                       LocalBroadcastManager.getInstance(x.app()).sendBroadcast(refresh);
                       Intent intent=new Intent(OtherChatListActivity.this, DyyIndexActivity.class);
                       startActivity(intent);
                   }
               }).setCancelable(false).show();
    }

    /**
     * 消息发送失败提示
     */
    private void alertSendMsgError(String msg){
        new AlertDialog.Builder(OtherChatListActivity.this).setMessage(msg)
                .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(true).show();
    }


    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;


    /**
     * 撤回消息
     */
    private void chehuiClick(chatMsgList.ResultBean.CommonBean commonBean) {
        Map sendMap = new HashMap();

        sendMap.put("uuid", User.uuid);
        // The id is sent as a string. On success paging restarts at page 1 and the list reloads.
        // Errors are ignored.
        sendMap.put("ids", "" + commonBean.getId());
        sendMap.put("userDelete", "2");
        String url = MyString.APP_SERVER_PATH + "login/message/deleteMessages.htm";
        XUtilsHttp.Get(url, sendMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                cpage = 1;
                getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * 标记为垃圾消息
     */
    private void lajixiaoxiClick(chatMsgList.ResultBean.CommonBean commonBean) {
        String url = MyString.APP_SERVER_PATH + "login/message/setgarbage.htm";
        // The loading view is hidden on every path through success and on error, so it never stays
        // up after a reply.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> sendmap = new HashMap<>();
        sendmap.put("id", commonBean.getId());
        sendmap.put("uuid", User.uuid);
        XUtilsHttp.Get(url, sendmap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // A reply with the session marker shows a login prompt and opens LoginActivity
                // without parsing the reply.
                if (result.indexOf("sessionId参数") > 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent control_intent = new Intent(x.app(), LoginActivity.class);
                    control_intent.putExtra("isFromMain", false);
                    startActivity(control_intent);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean defaultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultBean.getCode() == 0) {
                    DefaultToast.shortToastImage(x.app(), defaultBean.getMessage(), 1);
                } else {
                    DefaultToast.shortToastImage(x.app(), defaultBean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 转发消息
     */
    private void zhuanfaClick(chatMsgList.ResultBean.CommonBean commonBean) {
        List<chatMsgList.ResultBean.CommonBean> alist = new ArrayList<>();
        alist.add(commonBean);
        goTarget(alist);
    }

    /**
     * 复制消息
     */
    private void fuzhiClick(chatMsgList.ResultBean.CommonBean commonBean) {
        String copy="";
        copy = commonBean.getContent();
        // Type 1 copies the content with a fixed suffix added. Type 10 copies the path from
        // MyString.getVideoImgPath instead of the content. Every other type copies the content as
        // it is.
        if(commonBean.getType()==1){
            //图片
            copy+="_jallatix_img";
        }else if(commonBean.getType()==10){
            //视频
            copy=MyString.getVideoImgPath(commonBean.getContent());
        }
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, copy));
        DefaultToast.longToast(this, "复制成功");
    }

    /**
     * 收藏消息
     */
    private void shoucangClick(chatMsgList.ResultBean.CommonBean commonBean) {

        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
        }
        String url = MyString.APP_SERVER_PATH + "login/message/add/favorite.htm";
        Map sendMap = new HashMap();
        sendMap.put("messageId", "" + commonBean.getId());
        sendMap.put("uuid", User.uuid);
        // This uses the creditpayment XutilsCallBack, not the imported XutilsCallBack used by the
        // other requests.
        XUtilsHttp.Post(url, sendMap, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent control_intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(control_intent);
                    OtherChatListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // A body that fails to parse shows "收藏失败". On a non-zero code, the data text
                    // is shown when it is non-empty, otherwise the message.
                    try {
                        DefaultResultBean storeBean = JSON.parseObject(result, DefaultResultBean.class);
                        if (storeBean.getCode() == 0) {
                            DefaultToast.shortToastImage(x.app(), storeBean.getMessage(), 1);
                        } else if (TextUtils.isEmpty(storeBean.getData())) {
                            DefaultToast.shortToast(OtherChatListActivity.this, storeBean.getMessage());
                        } else {
                            DefaultToast.shortToastImage(x.app(), storeBean.getData(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(OtherChatListActivity.this, "收藏失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    @ViewInject(R.id.chat_quote_layout)
    private LinearLayout quoteLayout;

    /**
     * 引用消息
     */
    private void yinyongClick(chatMsgList.ResultBean.CommonBean commonBean) {
        if (quoteLayout != null) {
            // When the message already quotes another, the quote is built from a JSON round-trip
            // copy with "quote" removed from its extra. The original message is left untouched,
            // and quotes are only ever one level deep.
            if(commonBean.getExtra()!=null&&commonBean.getExtra().contains("quote")){
                try {
                    // 复制一份消息，去掉其中已有的引用后再作为引用内容
                    chatMsgList.ResultBean.CommonBean quoteBean=JSON.parseObject(JSON.toJSONString(commonBean),chatMsgList.ResultBean.CommonBean.class);
                    // Extra without "{" is kept as it is. Any parse error is swallowed, and the
                    // tag keeps its previous value.
                    if(quoteBean.getExtra().contains("{")){
                        JSONObject extraContent=JSONObject.parseObject(quoteBean.getExtra());
                        if(extraContent.containsKey("quote")){
                            extraContent.remove("quote");
                        }
                        quoteBean.setExtra(extraContent.toJSONString());
                    }
                    // The tag holds the quoted message as JSON. The empty string set by the close
                    // button means no quote.
                    quoteLayout.setTag(JSON.toJSONString(quoteBean));
                }catch (Exception e){

                }
            }else{
                quoteLayout.setTag(JSON.toJSONString(commonBean));
            }
            quoteLayout.setVisibility(View.VISIBLE);
            showEdit();
            TextView textView = (TextView) findViewById(R.id.chat_quote_text_tv);
            ImageView closeImg = (ImageView) findViewById(R.id.chat_quote_close_img);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quoteLayout.setTag("");
                    quoteLayout.setVisibility(View.GONE);
                }
            });
            String name = "";
            name = commonBean.getFrom_Nick();
            name = "";
            // Own messages show the customer service nick when one was used. Otherwise they show
            // the current shop name in dyy mode, then the shop name, then the nick, or the user id
            // when the nick is empty. Messages from the other side show relatedName.
            if (mChatAdapter.isRightShow(commonBean.getFrom_UserId())) {
                //自己发的消息，显示自己的名字
                if(commonBean.isContainsDyyKefu()){
                    //如果商家使用的是客服，那么显示客服的名字
                    name=commonBean.getFrom_Nick();
                }else{
                    if ("1".equals(User.dyy)) {
                        name = User.dyyCurrentShopName;
                    } else {
                        if (User.shopName != null && User.shopName.length() > 0) {
                            name = User.shopName;
                        } else {
                            name = "".equals(User.nick) ? User.userId : User.nick;
                        }
                    }
                }

            } else {
                name = relatedName;
            }
            String content = "";
            // Non-text types show a bracketed placeholder instead of their content. Text and
            // unknown types show the raw content.
            switch (commonBean.getType()) {
                case 1:
                    //图片  [图片]
                    content = "[图片]";
                    break;
                case 2:
                    //语音  [语音]
                    content = "[语音]";
                    break;
                case 3:
                    //链接中含店铺路径时显示[商铺]，否则显示[商品]
                    content = commonBean.getContent().contains("/shops/") ? "[商铺]" : "[商品]";
                    break;
                case 5:
                    content = "[求购]";
                    break;
                case 6:
                    content = "[库存]";
                    break;
                case 8:
                    //快递通 [快递通]
                    content = "[快递通]";
                    break;
                case 9:
                // Types 9, 16, 19 and 20 all show as [订单].
                case 16:
                case 19:
                case 20:
                    content = "[订单]";
                    break;
                case 10:
                    content = "[视频]";
                    break;
                case 11:
                    content = "[文件]";
                    break;
                case 14:
                    //红包 [红包]
                    content = "[红包]";
                    break;
                case 17:
                    //地图 [位置]
                    content = "[位置]";
                    break;
                default:
                    content = commonBean.getContent();
                    break;

            }
            // No space after the colon. For example, an image from a shop gives "<shop
            // name>:[图片]".
            textView.setText(String.format("%s:%s", name, content));

        }
    }

    /**
     * 翻译消息
     */
    private void fanyiClick(chatMsgList.ResultBean.CommonBean commonBean, String toText) {
        // isAdd is true when toText equals the message content, and it is passed on to
        // translateText.
        boolean isAdd = commonBean.getContent().equals(toText);
        translateText(toText, "2", commonBean.getId(), isAdd);
    }


    private void sendInputStatus(){
        //对方用户类型为1时不发送输入状态
        if(userinfo!=null){
            // No input status is sent when the other user's type is "1". While userinfo is still
            // null, it is always sent.
            if ("1" .equals(userinfo.getUser().getType())) {
                return;
            }
        }
        String url = MyString.APP_SERVER_PATH + "login/message/inputpush.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("calluser", otherId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //发送结果不做提示
                JSON.parseObject(result, DefaultResultBean.class).getCode();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 需要控制键盘和更多界面显示隐藏
     */
    @ViewInject(R.id.root_layout)
    private KeyBoardRootLayout chatRootLayout;
    @ViewInject(R.id.chat_panel_root)
    private PanelLayout mPanelRoot;

    private void initBottomLayout() {
        // On each keyboard or layout change, the list scrolls to the bottom first and the extra
        // send views are hidden after.
        chatRootLayout.setUiChangeState(new KeyBoardRootLayout.ChatUIChangeState() {
            @Override
            public void changeState() {
                // 让聊天列表跳到底部
                setToBottom();
                // 让更多布局等隐藏
                hideSendView();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP is handled, so one back press acts once. The key down passes through
        // untouched.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open panel first and is consumed. A second back then leaves the
                // screen.
                if (mPanelRoot.getVisibility() == View.VISIBLE) {
                    mPanelRoot.setVisibility(View.GONE);
                    return true;
                }

                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private void openKeyBoard() {
        KeyboardUtil.showKeyboard(leaveWordEdit);
    }

    private void hideKeyBoard() {
        KeyboardUtil.hideKeyboard(leaveWordEdit);
    }


    /**
     * With the panel open and the extend layout visible, this switches to the keyboard. With the
     * panel open and the layout not visible, it shows the extend menu. With the panel closed, it
     * shows the extend menu and then hides the keyboard.
     */
    public void onClickPlusIv(final View view) {
        hideSendView();
        if (mPanelRoot.getVisibility() == View.VISIBLE) {
            if (expendLayout != null && expendLayout.getVisibility() == View.VISIBLE) {
                openKeyBoard();
            } else {
                showExtendMenu();
            }
        } else {
            showExtendMenu();
            hideKeyBoard();
        }
    }



    /**
     * 底部控制按钮区域布局
     */
    @ViewInject(R.id.ll_expend_layout)
    private LinearLayout expendLayout;
    /**
     * 编辑框
     */
    @ViewInject(R.id.bar_edit_text)
    private PasteEditText leaveWordEdit;


    private LinearLayout defaultTopLayout;
    private LinearLayout dyyTopLayout;
    private ImageView chatDyyMoreImg;
    private ImageButton dyyBackBtn;
    private TextView shopNameTv;
    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();

    /**
     * Page number for the message list, starting at 1. It is reset to 1 before the reload after a
     * recall.
     */
    int cpage = 1;

    MsgListAdapter mChatAdapter;

    String otherId;


    @ViewInject(R.id.chat_request_invoice_btn)
    private TextView chatRequestInvoiceBtn;
    private ShopListAdapter shopListAdapter;
    private ImageView shopListBtn;
    private RecyclerView recyclerView;

    String relatedName;
    private userInfo userinfo;
    private Map dyyPicMap=new HashMap();


}
