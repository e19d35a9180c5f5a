package com.jallatix.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jallatix.chat.model.LocationBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.userInfo;
import com.jallatix.chat.utils.CopyEditText;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.model.ShopVipProListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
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
 * Chat screen for a conversation with another user.
 */
@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {

    @ViewInject(R.id.layout_top_right_1)
    private ImageButton toCall;
    @ViewInject(R.id.bar_edit_text)
    private PasteEditText leaveWordEdit;
    @ViewInject(R.id.jmui_chat_list)
    private ListView jmui_chat_list;
    @ViewInject(R.id.to_connect_seller)
    private LinearLayout to_connect_seller;
    @ViewInject(R.id.to_connect_seller_info)
    private TextView to_connect_seller_info;

    @ViewInject(R.id.chat_refresh_layout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    MsgListAdapter mChatAdapter;

    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();
    private String userPhone;

    private boolean isText;
    private userInfo userinfo;
    private boolean isHaveLabel;

    private String titleContent;
    Handler mHandler;

    int MsgType;

    String otherId;

    String uploadUrl = "";

    private String picPath = "";

    private CopyEditText currentCopyEditText;
    /**
     * Page numbers start at 1, and pageSize rows are requested per page.
     */
    int cpage = 1;

    int pageSize = 15;
    ChatExtendMenuAdapter menuAdapter;

    private void checkAutoSendMsg() {

        String gotoPayUrl = MyString.APP_SERVER_PATH + "login/message/autosend.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("autoUser", otherId);
        initXutils.Get(gotoPayUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);

                if (defaultResultBean.getCode() == 0) {
                    // Waits 500 ms, then reloads from the first page so the auto-sent message
                    // shows in the list.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Must reset before getData() so the first page is fetched, not the
                            // next older one.
                            cpage = 1;
                            getData();
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * 清楚长安选取的状态
     */
    private void clearTextSelectAble() {
        // Only the last long-pressed message view is tracked. Turning off its selection and
        // focusing the input ends the copy state.
        if (currentCopyEditText != null) {
            currentCopyEditText.setTextIsSelectable(false);
        }
        if (leaveWordEdit != null) {
            leaveWordEdit.requestFocus();
        }
    }

    @Deprecated
    private void getVipEable() {
        Map<String, Object> map = new HashMap();
        map.put("st", "1");
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        // Shops in "dyy" mode "1" query by the current dyy shop id instead of the user's own shop
        // id.
        if ("1".equals(User.dyy)) {
            map.put("shopId", User.dyyCurrentShopId);
        } else {
            map.put("shopId", User.shopId);
        }
        map.put("pageSize", pageSize);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "vip/getVipProductApp.htm", map, new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing the session-parameter text is treated as logged out: the
                // user is sent to login and the body is not parsed.
                if (result.indexOf("sessionId参数") > 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                } else {
                    ShopVipProListBean bean = JSON.parseObject(result, ShopVipProListBean.class);
                    if (bean.getData().isShowVipFlag() && bean.getData().getTotalCount() > 0) {
                        ChatMenuModel chatMenuModel = new ChatMenuModel();
                        chatMenuModel.id = "dinghuotong";
                        chatMenuModel.image = R.drawable.chat_dinghuotong;
                        chatMenuModel.name = "订货通商品";
                        menuAdapter.addData(chatMenuModel);
                    }
                    // The location check runs after the VIP check on both success and error. The
                    // VIP menu item is therefore always added before the location item. After a
                    // login redirect the location check never runs.
                    getLocationEable();
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Still queries location when the VIP request fails, so one failure doesn't hide
                // the location menu item.
                getLocationEable();
            }
        });
    }

    private void getLocationEable() {

        Map<String, Object> map = new HashMap();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/shopmap/maplabeling.htm", map, new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") > 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                } else {
                    LocationBean bean = JSON.parseObject(result, LocationBean.class);
                    maplabelingShopBean = bean.getData();
                    if (maplabelingShopBean != null && maplabelingShopBean.isIsShow()) {
                        ChatMenuModel chatMenuModel = new ChatMenuModel();
                        chatMenuModel.id = "location";
                        chatMenuModel.image = R.drawable.chat_location;
                        chatMenuModel.name = "位置";
                        menuAdapter.addData(chatMenuModel);
                    }
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    LocationBean.DataBean maplabelingShopBean = null;

    private void gotoJuBao() {
        String gotoPayUrl = MyString.APP_SERVER_PATH + "login/message/settipofflist.htm";
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("avatar", User.avatar);
        map.put("nick", User.shopName);
        map.put("otherUserId", otherId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(gotoPayUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Hidden before the result is checked, so every outcome clears the loading view.
                // onError does the same.
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") > 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0 shows the success image toast (1). Any other code shows the failure
                    // one (0). Both display the server message.
                    if (bean.getCode() == 0) {
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 1);
                    } else {
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void getToPhoto() {


        String url = MyString.APP_SERVER_PATH + "userInfo.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", otherId);
        map.put("uuid", User.uuid);
        map.put("showIp", 0);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.indexOf("sessionId参数") > 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {

                    // Parses only when the body mentions "user". Otherwise userinfo keeps its
                    // previous value.
                    if (result.contains("user")) {
                        userinfo = JSON.parseObject(result, userInfo.class);
                        if (userinfo != null) {
                            // A user of type "1" gets the call button and no extra menu items. Any
                            // other type gets the warning banner plus the red-packet and
                            // collect-money items.
                            if ("1".equals(userinfo.getUser().getType())) {
                                to_connect_seller.setVisibility(View.GONE);
                                to_connect_seller_info.setText("对方不及时回复时，点击这里拨打电话");
                                toCall.setVisibility(View.VISIBLE);
                            } else {
                                to_connect_seller.setVisibility(View.VISIBLE);
                                to_connect_seller_info.setText("留言、打电话让您加微信下单的请注意防骗");
                                ChatMenuModel chatMenuModel1 = new ChatMenuModel();
                                chatMenuModel1.id = "hongbao";
                                chatMenuModel1.image = R.drawable.redbag;
                                chatMenuModel1.name = "红包";

                                // Inserts by position, so the menu must already hold at least four
                                // items. The red-packet item goes in at 4 before the collect-money
                                // item goes in at 5, which puts them side by side.
                                menuAdapter.addData(4, chatMenuModel1);

                                ChatMenuModel chatMenuModel2 = new ChatMenuModel();
                                chatMenuModel2.id = "shoukuan";
                                chatMenuModel2.image = R.mipmap.chat_collect_money;
                                chatMenuModel2.name = "收款";
                                menuAdapter.addData(5, chatMenuModel2);
                            }
                            userPhone = userinfo.getUser().getMobile();
                            // The shop name replaces the title only when there is no label and the
                            // name is non-empty.
                            if (!isHaveLabel && !TextUtils.isEmpty(userinfo.getUser().getShopName())) {

                                titleContent = userinfo.getUser().getShopName();
                                updateTitileShow();
                            }
                            getUserBuyerInfo();
                        }
                    }

                    // Runs after any non-login response, even one without user data. The error
                    // path calls it too.
                    checkEnProductData();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                checkEnProductData();
                // Hides the seller banner when user info cannot be loaded.
                to_connect_seller.setVisibility(View.GONE);
            }
        });
    }


    private void setHandler() {
        // Bound to the main looper, so every case here runs on the UI thread and may touch views
        // directly.
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Message codes: 1000 uploads picPath, 55 is upload success, 66 is upload failure,
                // 1110 refreshes and scrolls to the bottom, 1111 shows older messages, 1112 means
                // no more history, and 3 is a toast.
                if (msg.what == 1000) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            upLoad(picPath);
                        }
                    }, 1);
                } else if (msg.what == 2) {
                } else if (msg.what == 3) {
                    DefaultToast.longToast(OtherChatListActivity.this, "数据已全部加载");
                } else if (msg.what == 55) {//上传图片成功
                    MsgType = 1;
                    // Sends only a URL containing "http". The initial empty uploadUrl fails this
                    // check, and the loading view is hidden on that path.
                    if (uploadUrl != null && uploadUrl.indexOf("http") > -1) {
                        leaveWordSend(0, uploadUrl, "", 1);
                    } else {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "发送失败");
                    }

                } else if (msg.what == 66) {//上传失败
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.longToast(x.app(), "出错,请重试");
                } else if (msg.what == 1110) {
                    // The handler already runs on the main looper, so this runnable executes on
                    // the UI thread.
                    OtherChatListActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            mChatAdapter.notifyDataSetChanged();
                            ////刷新
                            setToBottom();
                        }
                    });
                } else if (msg.what == 1111) {
                    ////加载更早的消息后保持在原来的位置，不滚动到底部
                    mChatAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    // Scrolls back by pageSize rows for each page past the first, so the list
                    // stays near where the user was instead of jumping. For example, 40 rows with
                    // cpage 2 and pageSize 15 selects row 25. Math.max keeps the index at 0 when
                    // there are fewer rows than that.
                    jmui_chat_list.setSelection(Math.max(0, list.size() - pageSize * (cpage - 1)));
                } else if (msg.what == 1112) {
                    DefaultToast.shortToast(x.app(), "数据已加载完全");
                    refreshLayout.finishRefresh();
                    // Turns pull-to-refresh off once history is exhausted, so no further empty
                    // page requests are made.
                    refreshLayout.setEnableRefresh(false);

                }
            }
        };
    }

    private void setToBottom() {
        jmui_chat_list.setSelection(jmui_chat_list.getAdapter().getCount() - 1);
        // Restores input focus only while the keyboard is requested or active. Posting lets it run
        // after the list selection has been applied.
        if (getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                || immKeyboard.isActive()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clears the input only once per text send, then resets the flag.
                    if (isText) {
                        leaveWordEdit.setText("");
                        isText = false;
                    }
                    leaveWordEdit.setFocusable(true);
                    leaveWordEdit.setFocusableInTouchMode(true);
                    leaveWordEdit.requestFocus();
                }
            }, 0L);
        }
    }

    /**
     * One extra-menu entry: id identifies the action, image is a drawable or mipmap resource, and
     * name is the label shown.
     */
    public static class ChatMenuModel {
        public int image;
        public String name;
        public String id;

    }

}
