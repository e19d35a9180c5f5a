/*
 * Shows the signed-in user's conversation list in a pull-to-refresh RecyclerView, loaded page by
 * page from the server's friendList endpoint, with a second RecyclerView for nickname search
 * results. getData is the loader for the main list: page 1 replaces the rows and later pages
 * append them, and the visibility of recycler_search is the flag that tells refresh and load-more
 * which mode is active. Lifecycle callbacks, list clicks and local broadcasts all reload by
 * resetting cpage to 1 and sort before calling getData. The fields onItemPostion and currentUser
 * carry state between a row tap and later events: the returning onResume, an update_nick broadcast
 * or a page-1 load uses them to zero a row's unread counters or patch its label. A long press
 * opens a popup that deletes a row or pins it. Deletes of three special ids are kept only on the
 * device through per-user SPUtils flags, and other deletes go to the server.
 */
package com.jallatix.index;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.AutoResponseActivity;
import com.jallatix.chat.CollectionActivity;
import com.jallatix.chat.CustomActivity;
import com.jallatix.chat.MsgBlackListActivity;
import com.jallatix.chat.MsgSystemActivity;
import com.jallatix.chat.MyCustomerListActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.adapter.MysearchFriendListAdapter;
import com.jallatix.chat.adapter.MyselfListAdapter;
import com.jallatix.chat.model.friendList;
import com.jallatix.chatGroup.GroupChatActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.model.SearchChatFriendBean;
import com.jallatix.index.util.getSys;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.mycustomer.activity.MyCustomerActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.NotifySettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * mHandler is assigned in setHandler but not declared here, so it is inherited from MBaseFragment.
 * The fragment keeps its inflated view across onCreateView calls, so fields bound in initView stay
 * valid while the fragment object lives.
 */
public class MySelfListFragment extends MBaseFragment {


    /**
     * Static, so other screens can read or reset it. It is set to false whenever a regular or
     * group conversation is opened from this list.
     */
    public static boolean isHaveNotify = false;

    private boolean isExit = false;

    /**
     * The view hierarchy is built only once. Later onCreateView calls return this same view, so
     * the list, the adapter and the scroll state survive a view recreation.
     */
    private View mainview;

    private MysearchFriendListAdapter searchlistAdapter;

    /**
     * Rows in server order. On a page-1 load getData replaces this reference with the server's
     * list, so any code that holds the old reference sees stale rows. Adapter callbacks pass
     * layout positions, and each one subtracts one to index into this list.
     */
    List<friendList.ResultBean.CommonBean> list = new ArrayList<>();

    /**
     * Static request for a reload. The next onResume reloads page 1 and clears the flag. initView
     * and the retry button also clear it, because they have just loaded.
     */
    public static boolean isToLoad;
    /**
     * True only between onResume and onPause. It is static so that code outside this fragment can
     * tell whether the list is on screen.
     */
    public static boolean isForeground;
    private RecyclerView xRecyclerView;
    //XrecyclerView的adapter
    MyselfListAdapter adapter;

    //界面有限值
    public int pageSize = 10;
    //总个数
    int count = 0;
    //当前页数
    int cpage = 1;
    private ImageButton head_left_back;
    private InputMethodManager imm;
    private RecyclerView recycler_search;
    private LinearLayout msgnot_login;
    private TextView recycler_view_empty;
    private LinearLayout nonetLiner;
    /**
     * Shared parameter map for getData, deleteUser and zhidingUser. Each of them clears it before
     * filling it, so keys from one request type do not carry into another.
     */
    public Map<String, Object> map = new HashMap<String, Object>();
    private LinearLayout loadingView;
    private SmartRefreshLayout refresh_layout;
    /**
     * Null means the default order. Only the double-click broadcast sets it to "unread", and every
     * other reload path resets it to null. It is sent only when non-empty.
     */
    String sort = null;
    public LayoutInflater inflate;
    /**
     * Holds the most recent long-press popup. Both of its buttons dismiss it through this field
     * before they act.
     */
    private PopupWindow popupWindow;
    private Button activity_chat_cancel_search;
    private EditText edit;
    MyBroadcastReceiver mBroadcastReceiver;
    private ImageView layout_top_more;
    private Button layout_top_right;

    /**
     * The handler's message handling is empty. The receiver uses it only to post delayed reload
     * runnables. The no-argument Handler constructor binds it to the Looper of the thread that
     * runs onCreate.
     */
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The input method manager is fetched here so that onPause, a page-1 load and a search
        // result can all hide the soft keyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHandler();
        // Registered in onCreate and unregistered in onDestroy, so broadcasts arrive for the
        // fragment's whole life, not only while its view is shown. Most of the handlers touch
        // refresh_layout, which exists only after the first onCreateView.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        //接受到定时取未读count的广播。然后刷新界面
        filter.addAction(MyString.BROADCAST_CHAT_ACTION);
        filter.addAction("update_nick");
        filter.addAction("update_black");
        filter.addAction("update_vip");
        filter.addAction("listen_login_succ");
        filter.addAction("double_click_msg_layout_refresh");
        filter.addAction("com.yiwugo.groupchat.updateuser");
        filter.addAction("com.yiwugo.groupchat.deleteGroup");
        // A LocalBroadcastManager bound to the application context. Only broadcasts sent through
        // the same local manager reach this receiver, and the chat-count broadcast that this
        // fragment sends itself is among them.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view wiring happen only when mainview is null. hideTopMsgLayout is read
        // only here, so hideTitleLayout has effect only if it is called before the first
        // onCreateView.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.activity_chat_myself_layout, container, false);

            LinearLayout layout_top_msg = (LinearLayout) mainview.findViewById(R.id.layout_top_msg);
            if (hideTopMsgLayout) {
                layout_top_msg.setVisibility(View.GONE);
            } else {
                layout_top_msg.setVisibility(View.VISIBLE);
            }

            layout_top_right = (Button) mainview.findViewById(R.id.layout_top_right);
            // The help button is hidden at creation but keeps a working listener. Making it
            // visible is enough to enable the help page.
            layout_top_right.setVisibility(View.GONE);
            layout_top_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AdvertWebView.class);
                    intent.putExtra("targetid", "file:///android_asset/jpush_question.html");
                    intent.putExtra("title", "第三方系统收不到推送的消息");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            layout_top_more = (ImageView) mainview.findViewById(R.id.layout_top_more);
            layout_top_more.setVisibility(View.VISIBLE);
            layout_top_more.setImageResource(R.drawable.balance_more);
            layout_top_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(v);
                }
            });

            // initView binds every view that onResume and the broadcast handlers use and may start
            // the first page load. initSearch then attaches the search action to the edit box.
            initView();
            initSearch();
        }
        layout_top_more.setVisibility(View.VISIBLE);

        // A kept view may still be attached to the container from the previous onCreateView. It is
        // detached first because the framework cannot add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;

    }

    private boolean hideTopMsgLayout = false;

    /**
     * Only read in the first onCreateView. Calling it after the view exists changes nothing on
     * screen.
     */
    public void hideTitleLayout(boolean flag) {
        hideTopMsgLayout = flag;
    }

    /**
     * Builds the more menu and adjusts item visibility from User fields. Help is always hidden.
     * When dyy is "1", the items for help, blacklist, collection, advert and customer are hidden
     * and the welcome item is shown. Otherwise userType "1" shows the welcome and manager items,
     * "0" hides the blacklist, and any other value hides the blacklist and collection. An operator
     * of "2" then shows the customer item. Items that are not touched keep their visibility from
     * the menu resource.
     */
    private void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.activity_memu_chatlist_add, popup.getMenu());
        //帮助
        MenuItem help = popup.getMenu().findItem(R.id.action_help);
        //黑名单
        MenuItem blacklist = popup.getMenu().findItem(R.id.action_blacklist);
        blacklist.setTitle("拒收消息");
        //收藏
        MenuItem mycollection = popup.getMenu().findItem(R.id.action_collection);
        //我的客户
        MenuItem mycustomer = popup.getMenu().findItem(R.id.action_custom);
        //消息接收管理
        MenuItem notifyManager = popup.getMenu().findItem(R.id.action_welcome);
        //广告管理
        MenuItem adverManager = popup.getMenu().findItem(R.id.action_manager);
        popup.getMenu().findItem(R.id.action_notify_manager);

        //如果是导游圈
        if ("1".equals(User.dyy)) {
            //隐藏帮助
            help.setVisible(false);
            //隐藏黑名单
            blacklist.setVisible(false);
            //隐藏收藏
            mycollection.setVisible(false);
            //显示系统消息管理
            notifyManager.setVisible(true);
            //隐藏消息接收管理
            adverManager.setVisible(false);
            //隐藏我的客户
            mycustomer.setVisible(false);
        } else { //不是导游圈
            //隐藏帮助
            help.setVisible(false);
            if ("1".equals(User.userType)) {  //如果是经营模式
                //显示系统消息管理
                notifyManager.setVisible(true);
                //显示消息接收管理
                adverManager.setVisible(true);
            } else if ("0".equals(User.userType)) {
                //隐藏黑名单
                blacklist.setVisible(false);
            } else {
                //隐藏黑名单
                blacklist.setVisible(false);
                //隐藏收藏
                mycollection.setVisible(false);
            }
            //如果是客户管理员
            if ("2".equals(User.operator)) {
                //显示客户
                mycustomer.setVisible(true);
            }
        }

        // Routes each item id to its screen. Most items use the left-slide transition, but the
        // notify manager item opens without it. An unknown id only toasts the item's title.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent;
                switch (item.getItemId()) {
                    case R.id.action_collection://收藏
                        intent = new Intent(getActivity(), CollectionActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_blacklist://黑名单
                        intent = new Intent(getActivity(), MsgBlackListActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_help://帮助信息
                        intent = new Intent(getActivity(), AdvertWebView.class);
                        intent.putExtra("targetid", "file:///android_asset/jpush_question.html");
                        intent.putExtra("title", "第三方系统收不到推送的消息");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_custom://我的客户
                        intent = new Intent(getActivity(), MyCustomerListActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_welcome://消息接收管理
                        intent = new Intent(getActivity(), AutoResponseActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_notify_manager://推送管理
                        intent = new Intent(getActivity(), NotifySettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.action_manager://广告管理
                        intent = new Intent(getActivity(), MyCustomerActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    default:
                        Toast.makeText(getContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning false reports the click as not consumed. All navigation has already
                // happened above.
                return false;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {

            }
        });
        popup.show();
    }

    /**
     * The search runs only on the IME search action or the Enter key. keyEvent is null for plain
     * IME actions, hence the null check before reading its key code.
     */
    private void initSearch() {

        edit = (EditText) mainview.findViewById(R.id.activity_chat_edit_search);

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //软键盘搜索键或回车键触发搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    toSearch();//执行搜索
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so the no-network panel hides by itself once connectivity
        // returns while the user is elsewhere.
        if (MyIo.isConnect(getActivity())) {
            nonetLiner.setVisibility(View.GONE);
        } else {
            nonetLiner.setVisibility(View.VISIBLE);
        }
        isForeground = true;
        if (MainIndexActivity.come_menu && head_left_back != null) {
            head_left_back.setVisibility(View.VISIBLE);
        } else {
            head_left_back.setVisibility(View.INVISIBLE);
        }
        // A pending reload requested from outside through the static isToLoad. The no-more-data
        // state, the sort order and the page are all reset before page 1 is fetched.
        if (isToLoad) {
            refresh_layout.resetNoMoreData();//恢复上拉状态
            sort = null;
            this.cpage = 1;
            getData();
            isToLoad = false;
        }

        // An empty uuid means logged out. The login panel replaces the empty hint, and getData
        // would return at once anyway.
        if (User.uuid.length() == 0) {
            msgnot_login.setVisibility(View.VISIBLE);
            recycler_view_empty.setVisibility(View.GONE);
        } else {
            // While logged in, stores false under the key made of the user id and "_isHaveMsgData"
            // each time the list is shown.
            SPUtils.put(x.app(), User.userId + "_isHaveMsgData", false);
            msgnot_login.setVisibility(View.GONE);
        }

        // onItemPostion is the list index saved by onItemClick. On return both unread fields of
        // that row become "0" and it is reset to -1 so this happens once. For example, tapping the
        // fourth row saves 3, and on resume row 3 is patched if the list still has more than 3
        // rows. If the list has shrunk, the index is kept.
        if (onItemPostion >= 0) {
            if (list.size() > onItemPostion) {
                //更新Item未读数
                list.get(onItemPostion).setFRIEND_UNREAD("0");
                list.get(onItemPostion).setUSER_UNREAD("0");
                adapter.notifyItemChanged(onItemPostion);
                onItemPostion = -1;
            }
        }
    }

    /**
     * 获取数据,cpage表示加载页数
     */

    private void getData() {
        // A logged-out user triggers no request at all, and any refresh or load-more indicator
        // already started is left running.
        if (User.uuid.isEmpty()) {
            return;
        }
        map.clear();
        // Every load asks for the blacklisted and VIP rows, and sends uuid, cpage and pageSize.
        // sort is added only when it is non-empty.
        map.put("showblack", 1);
        map.put("showvip", 1);
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        if (isHaveNotify && list != null && list.size() > 0) {
            map.put("pageSize", 10);
        } else {
            map.put("pageSize", 10);
        }
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }

        // Calling getData always leaves search mode. It hides the cancel button and the search
        // list and shows the main list before the request starts. The refresh and load-more
        // listeners read that visibility.
        activity_chat_cancel_search.setVisibility(View.GONE);
        recycler_search.setVisibility(View.GONE);
        xRecyclerView.setVisibility(View.VISIBLE);

        XUtilsHttp.Get("" + com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/friendList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply containing that marker opens login, and
                // parsing still continues below.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                }
                // The reply is parsed into friendList with fastjson. When parsing yields null,
                // nothing below runs and the list and indicators stay as they were.
                friendList list1 = JSON.parseObject(result, friendList.class);
                if (list1 != null) {
                    // count is the server's total number of rows. onLoadMore compares it with
                    // list.size(): with count 23, two loaded pages of 10 request page 3, and once
                    // 23 rows are present load-more finishes with no more data.
                    count = list1.getCount();
                    if (list == null) {
                        list = new ArrayList<friendList.ResultBean.CommonBean>();
                    }
                    // Page 1 replaces the list reference with the server's list, and later pages
                    // append to the current list. A missing common list on page 1 is replaced by
                    // an empty list below, so the adapter and size checks never see null.
                    if (MySelfListFragment.this.cpage == 1) {
                        list.clear();
                        list = list1.getResult().getCommon();
                    } else {
                        list.addAll(list1.getResult().getCommon());
                    }

                    if (list == null) {
                        list = new ArrayList<friendList.ResultBean.CommonBean>();
                    }
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();

                    // Completing page 1 closes the refresh header and re-enables load-more, which
                    // a search disables. It also hides the keyboard, updates the empty hint and
                    // zeroes the unread counts of any row named in currentUser.
                    if (MySelfListFragment.this.cpage == 1) {
                        refresh_layout.finishRefresh();
                        refresh_layout.setEnableLoadMore(true);//恢复上拉状态
                        if (imm != null && getActivity() != null && getActivity().getWindow() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        }
                        isShowEmpty();

                        //清零
                        if (!TextUtils.isEmpty(currentUser)) {
                            // currentUser is set by a chat broadcast's refreshId or by a row tap.
                            // A page-1 load is where a pending broadcast id gets applied to the
                            // freshly loaded rows.
                            clearCountByUserId();
                        }
                    } else {
                        // Pages after the first only close the load-more footer. Whether more data
                        // exists is decided on the next onLoadMore.
                        refresh_layout.finishLoadMore();
                    }
                    // The search box is emptied after every successful load, including one started
                    // by cancelling a search.
                    edit.setText("");
                    // At most one blocking dialog is shown per load. dyyinfo takes precedence when
                    // it is longer than 5 characters, and otherwise message is shown when it is
                    // longer than 4. A message such as "ok" shows nothing. The OK button of either
                    // dialog broadcasts dyy_refresh_shop_error_info locally.
                    if (!TextUtils.isEmpty(list1.getDyyinfo()) && list1.getDyyinfo().length() > 5) {

                        new AlertDialog.Builder(getActivity()).setMessage(list1.getDyyinfo()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction("dyy_refresh_shop_error_info");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            }
                        }).setCancelable(false).show();
                    } else if (!TextUtils.isEmpty(list1.getMessage()) && list1.getMessage().length() > 4) {
                        new AlertDialog.Builder(getActivity()).setMessage(list1.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction("dyy_refresh_shop_error_info");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            }
                        }).setCancelable(false).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The error path only closes whichever indicator matches the current page, and
                // only while the host activity is alive. The list itself is left untouched.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (MySelfListFragment.this.cpage == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        refresh_layout.finishLoadMore();
                    }
                }
            }
        });
    }

    //是否显示没有联系人的提示信息
    private void isShowEmpty() {

        // Decides whether to show the "no contacts" hint. An empty list always shows it. A list of
        // fewer than four rows also counts as empty when every row is one of the three special ids
        // that the user deleted locally and whose FRIEND_UNREAD is the number 0. For example,
        // jallatix_173 deleted with unread "0" followed by a normal row sets isEmpey to true, then
        // to false on the normal row, and the hint stays hidden. With four or more rows the hint
        // is always hidden.
        if (recycler_view_empty != null && getActivity() != null && list != null) {
            if (list.size() == 0) {
                recycler_view_empty.setVisibility(View.VISIBLE);
                recycler_view_empty.setText("暂无联系人");
            } else {
                //如果只包含系统消息，客服，和广告中心，就算没有数据。就显示无联系人信息
                boolean isEmpey = false;
                if (list.size() < 4) {
                    for (int i = 0; i < list.size(); i++) {
                        // Only FRIEND_UNREAD is checked here. A deleted special row with a
                        // non-numeric or non-zero count still counts as a real contact and hides
                        // the hint.
                        if ("jallatix_2194776".equals(list.get(i).getFRIEND_ID()) || "jallatix_2194776".equals(list.get(i).getUSER_ID())) {
                            //用户本地删除后，无联系人条目的总数-1
                            if ((Boolean) SPUtils.get(x.app(), "chat_delete_jallatix_2194776" + User.userId, false)//用户已删除
                                    && com.jallatix.utils.MyString.isNumeric(list.get(i).getFRIEND_UNREAD())//是数字
                                    && Integer.parseInt(list.get(i).getFRIEND_UNREAD()) == 0  //没有未读信息
                                    ) {
                                isEmpey = true;
                                continue;
                            }
                        }
                        //用户本地删除后，无联系人条目的总数-1
                        if ("jallatix_173".equals(list.get(i).getFRIEND_ID()) || "jallatix_173".equals(list.get(i).getUSER_ID())) {
                            if ((Boolean) SPUtils.get(x.app(), "chat_delete_jallatix_173" + User.userId, false)//用户已删除
                                    && com.jallatix.utils.MyString.isNumeric(list.get(i).getFRIEND_UNREAD())//是数字
                                    && Integer.parseInt(list.get(i).getFRIEND_UNREAD()) == 0  //没有未读信息
                                    ) {
                                isEmpey = true;
                                continue;
                            }
                        }
                        if ("test".equals(list.get(i).getFRIEND_ID()) || "test".equals(list.get(i).getUSER_ID())) {
                            //用户本地删除后，无联系人条目的总数-1
                            if ((Boolean) SPUtils.get(x.app(), "chat_delete_test" + User.userId, false)//用户已删除
                                    && com.jallatix.utils.MyString.isNumeric(list.get(i).getFRIEND_UNREAD())//是数字
                                    && Integer.parseInt(list.get(i).getFRIEND_UNREAD()) == 0 //没有未读信息
                                    ) {
                                isEmpey = true;
                                continue;
                            }

                        }
                        // Any row that is not skipped by one of the continues above is a real
                        // contact, so the scan stops and the hint stays hidden.
                        isEmpey = false;
                        break;
                    }
                }
                if (isEmpey) {
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    recycler_view_empty.setText("暂无联系人");
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 通知获取未读消息总数
     */
    private void getCountData() {
        // Asks listeners to refresh the total unread count. This fragment's own receiver also gets
        // the broadcast. Without an isFresh extra it does not reload, and without a refreshId it
        // sets currentUser to null.
        Intent intent = new Intent();
        intent.setAction(MyString.BROADCAST_CHAT_ACTION); // 广播名称
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent); // 发送广播
    }


    /**
     * Binds every view and listener that the rest of the class depends on, and ends by loading
     * page 1 when a uuid is present. It runs once per fragment instance, from the first
     * onCreateView.
     */
    private void initView() {
        //无网络页面
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        //无网络-重新加载数据
        Button jiazaiagain = (Button) mainview.findViewById(R.id.jiazai_again);
        // The retry button on the no-network panel reloads only when a connection exists and the
        // user is logged in. Otherwise it shows a toast or the login panel instead.
        jiazaiagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "请检查网络连接...");
                } else {
                    if (User.uuid.length() == 0) {
                        msgnot_login.setVisibility(View.VISIBLE);
                        recycler_view_empty.setVisibility(View.GONE);
                    } else {
                        nonetLiner.setVisibility(View.GONE);
                        refresh_layout.resetNoMoreData();//恢复上拉状态
                        cpage = 1;
                        getData();
                        isToLoad = false;
                    }
                }
            }
        });

        //未登录
        msgnot_login = (LinearLayout) mainview.findViewById(R.id.msgnot_login);

        TextView mtvLogin = (TextView) mainview.findViewById(R.id.msgnot_login_tv);
        mtvLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //返回箭头图标
        head_left_back = (ImageButton) mainview.findViewById(R.id.more_back);
        // The back arrow clears MainIndexActivity.come_menu, removes the host activity from
        // ActivityManager's stack and finishes it with a right-slide transition.
        head_left_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainIndexActivity.come_menu = false;
                ActivityManager.getActivityManager().popOneStackActivity(getActivity());
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });

        // The arrow uses INVISIBLE rather than GONE, so the title layout keeps its spacing whether
        // or not the arrow is shown.
        if (MainIndexActivity.come_menu) {
            head_left_back.setVisibility(View.VISIBLE);
        } else {
            head_left_back.setVisibility(View.INVISIBLE);
        }

        //取消搜索查询,重新加载
        activity_chat_cancel_search = (Button) mainview.findViewById(R.id.activity_chat_cancel_search);
        activity_chat_cancel_search.setVisibility(View.GONE);
        // Leaving search mode re-enables load-more and resets no-more-data. getData then hides
        // this button and the search list and shows the conversation list again.
        activity_chat_cancel_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                refresh_layout.setEnableLoadMore(true);
                //恢复上拉状态
                refresh_layout.resetNoMoreData();
                sort = null;
                MySelfListFragment.this.cpage = 1;
                getData();
            }
        });

        //加载主页面
        loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);
        refresh_layout = (SmartRefreshLayout) mainview.findViewById(R.id.refresh_layout);
        xRecyclerView = (RecyclerView) mainview.findViewById(R.id.xRecyclerView);
        recycler_search = (RecyclerView) mainview.findViewById(R.id.recycler_search);
        recycler_view_empty = (TextView) mainview.findViewById(R.id.recycler_view_empty);
        recycler_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_search.setItemAnimator(null);
        ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);

        // The search list gets a LinearLayoutManager built from the activity, and the main list
        // one built from the application context.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));

        // Both callbacks use the visibility of recycler_search to tell list mode from search mode,
        // so every path that switches modes must keep those visibilities in step.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Load-more applies only in list mode. A search result has no further pages, so in
                // search mode the footer is simply closed.
                if (recycler_search.getVisibility() == View.GONE) {

                    // More rows are requested only while fewer are held than the server's count.
                    // Otherwise the footer switches to the no-more-data state until a later reset.
                    if (list != null && list.size() < count) {
                        MySelfListFragment.this.cpage++;//更新当前页值
                        getData();//获取下一页数据
                    } else {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // In list mode a pull reloads page 1 with the default order and also calls
                // checkMsgCount. In search mode it repeats the search with the current text, and
                // toSearch shows a toast and leaves the header running if the box is empty.
                if (recycler_search.getVisibility() == View.GONE) {

                    refresh_layout.resetNoMoreData();
                    sort = null;
                    cpage = 1;
                    getData();
                    //获取未读消息总数
                    checkMsgCount();
                } else {
                    toSearch();//执行搜索
                }
            }
        });

        // A single adapter instance lives for the fragment's life. Loads call setDatas with the
        // current list reference and then notifyDataSetChanged.
        adapter = new MyselfListAdapter(x.app());

        xRecyclerView.setAdapter(adapter);
        adapter.switchMode(false);

        // The adapter hands on layout positions, where the list's refresh header is 0; each
        // callback takes one off to get the list index.
        adapter.setOnItemClickListener(new MyselfListAdapter.MyItemClickListener() {
            // Builds the long-press popup for one row. The delete button passes the raw layout
            // position to onDeleteClick, which subtracts one itself, while the pin button works
            // with the already-adjusted index.
            public void onItemLongBtnClick(View view, final int layoutPostion) {
                final int postion = layoutPostion - 1;

                View filterview = inflate.inflate(R.layout.block_alert_layout, null);
                TextView shanchu_text = (TextView) filterview.findViewById(R.id.shanchu_text);
                shanchu_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        onDeleteClick(view, layoutPostion);
                    }
                });
                TextView zhiding_text = (TextView) filterview.findViewById(R.id.zhiding_text);
                final String other = list.get(postion).getFRIEND_ID();
                String user_ID = list.get(postion).getUSER_ID();
                // The pin button is hidden for the three special ids, so those rows offer only
                // delete.
                if ("jallatix_2194776".equals(other) || "jallatix_2194776".equals(user_ID)) {//广告中心
                    zhiding_text.setVisibility(View.GONE);
                } else if ("jallatix_173".equals(other) || "jallatix_173".equals(user_ID)) {//客服中心
                    zhiding_text.setVisibility(View.GONE);
                } else if ("test".equals(other) || "test".equals(user_ID)) {//官方动态
                    zhiding_text.setVisibility(View.GONE);
                }
                // ftop equal to 1 means the row is pinned. The button then reads "cancel pin", and
                // zhidingUser calls the cancel endpoint.
                boolean isTops = list.get(postion).getFtop() == 1 ? true : false;
                if (isTops) {
                    zhiding_text.setText("取消置顶");
                } else {
                    zhiding_text.setText("置顶");
                }
                final boolean finalIsTops = isTops;
                zhiding_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        String userid = "";
                        // Each row stores both participants. When FRIEND_ID is the signed-in user,
                        // the other party is USER_ID, and otherwise it is FRIEND_ID. That id is
                        // what gets pinned.
                        if (other.equals(User.getRealUserid())) {
                            userid = list.get(postion).getUSER_ID();
                        } else {
                            userid = list.get(postion).getFRIEND_ID();
                        }
                        zhidingUser(finalIsTops, userid);
                    }
                });
                popupShow(view, filterview);
            }

            // Opens the conversation for a tapped row. The postion >= 0 check rejects the header
            // at layout position 0. The three special ids each open their own screen, a "gp"
            // prefix on either id opens a group chat, and everything else opens a one-to-one chat.
            public void onItemClick(View view, int layoutPostion) {
                final int postion = layoutPostion - 1;

                if (postion >= 0 && list != null && list.size() != 0) {

                    //记录点击位置，返回时清除该条未读数
                    onItemPostion = postion;
                    final String friend_ID = list.get(postion).getFRIEND_ID();
                    final String user_ID = list.get(postion).getUSER_ID();
                    if ("jallatix_2194776".equals(friend_ID) || "jallatix_2194776".equals(user_ID)) {//系统消息
                        Intent intent = new Intent(x.app(), MsgSystemActivity.class);
                        if ("jallatix_2194776".equals(user_ID)) {
                            intent.putExtra("title", list.get(postion).getUSER_NICK());
                        }
                        if ("jallatix_2194776".equals(friend_ID)) {
                            intent.putExtra("title", list.get(postion).getFRIEND_NICK());
                        }
                        startActivityForResult(intent,9999);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if ("jallatix_173".equals(friend_ID) || "jallatix_173".equals(user_ID)) {//跳转至客服中心
                        Intent intent = new Intent(x.app(), CustomActivity.class);
                        intent.putExtra("status", "2");
                        startActivityForResult(intent,9998);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // Only the customer service row clears its server unread count on open.
                        // deleteMsg is false here, so no count broadcast follows.
                        ClearMsgCount("jallatix_173", false);
                    } else if ("test".equals(friend_ID) || "test".equals(user_ID)) {//跳转至市场动态

                        Intent intent = new Intent(x.app(), AdvertWebView.class);
                        intent.putExtra("targetid", "https://wap.market.example/dynamic?uuid=" + User.uuid
                                + "&dyyId=" + User.dyyCurrentId + "&appid=2");
                        intent.putExtra("title", "市场动态");
                        startActivityForResult(intent,9991);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        isHaveNotify = false;
                        Intent intent;
                        //跳转至群聊
                        if (!TextUtils.isEmpty(friend_ID) && !TextUtils.isEmpty(user_ID) && (friend_ID.startsWith("gp") || user_ID.startsWith("gp"))) {
                            // A group needs both ids non-empty and either one starting with "gp".
                            // The group id is the one that carries the prefix, and FRIEND_ID is
                            // checked first.
                            intent = new Intent(x.app(), GroupChatActivity.class);
                            String userid;
                            if (friend_ID.startsWith("gp")) {
                                userid = friend_ID;
                            } else {
                                userid = user_ID;
                            }
                            // The row's unread counters are zeroed before the chat opens.
                            // clearCountByUserId then resets currentUser to "", so the later call
                            // at 813 finds nothing to match for groups.
                            currentUser = userid;
                            clearCountByUserId();
                            intent.putExtra("groupId", userid);
                            intent.putExtra("groupTitle", list.get(postion).getFRIEND_NICK());
                            intent.putExtra("groupPhoto", list.get(postion).getFRIEND_PHOTO());
                        } else {
                            //跳转至聊天界面
                            intent = new Intent(x.app(), OtherChatListActivity.class);
                            // For a one-to-one chat the other party's side supplies the id, photo
                            // and name. A label is preferred over the nickname, and the unread
                            // count is read from the opposite side's field.
                            if (friend_ID.equals(User.getRealUserid())) {
                                intent.putExtra("otherId", list.get(postion).getUSER_ID());
                                if (list.get(postion).isHaveUSER_LABLE()) {
                                    intent.putExtra("relatedName", list.get(postion).getUSER_LABEL());
                                    intent.putExtra("isHaveLabel", true);
                                } else {
                                    intent.putExtra("relatedName", list.get(postion).getUSER_NICK());
                                    intent.putExtra("isHaveLabel", false);
                                }
                                intent.putExtra("relatedPhoto", list.get(postion).getUSER_PHOTO());
                                intent.putExtra("unreadCount", list.get(postion).getFRIEND_UNREAD());

                            } else {
                                intent.putExtra("otherId", list.get(postion).getFRIEND_ID());
                                if (list.get(postion).isHaveFRIEND_LABEL()) {
                                    intent.putExtra("relatedName", list.get(postion).getFRIEND_LABEL());
                                    intent.putExtra("isHaveLabel", true);
                                } else {
                                    intent.putExtra("relatedName", list.get(postion).getFRIEND_NICK());
                                    intent.putExtra("isHaveLabel", false);
                                }
                                intent.putExtra("relatedPhoto", list.get(postion).getFRIEND_PHOTO());
                                intent.putExtra("unreadCount", list.get(postion).getUSER_UNREAD());
                            }
                            currentUser = intent.getStringExtra("otherId");
                        }
                        // The list index, not the layout position, is passed to the chat screen.
                        intent.putExtra("postion", postion);
                        clearCountByUserId();
                        startActivityForResult(intent, 9999);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }

            // Deleting one of the three special rows is local only. A per-user SPUtils flag
            // records it, the row is removed, and ClearMsgCount is called with deleteMsg true so
            // the unread total is refreshed. Any other row is deleted on the server through
            // deleteUser with the other party's id.
            public void onDeleteClick(View view, int layoutPosition) {
                int position = layoutPosition - 1;
                if ("jallatix_2194776".equals(list.get(position).getFRIEND_ID()) || "jallatix_2194776".equals(list.get(position).getUSER_ID())) {
                    //广告中心可手动删除
                    SPUtils.put(x.app(), "chat_delete_jallatix_2194776" + User.userId, true);
                    list.remove(position);
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();
                    ClearMsgCount("jallatix_2194776", true);
                    isShowEmpty();//不为0 则不显示没有联系人信息，否则显示
                } else if ("jallatix_173".equals(list.get(position).getFRIEND_ID()) || "jallatix_173".equals(list.get(position).getUSER_ID())) {
                    //客服中心可手动删除
                    SPUtils.put(x.app(), "chat_delete_jallatix_173" + User.userId, true);
                    list.remove(position);
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();
                    ClearMsgCount("jallatix_173", true);
                    isShowEmpty();//不为0 则不显示没有联系人信息，否则显示

                } else if ("test".equals(list.get(position).getFRIEND_ID()) || "test".equals(list.get(position).getUSER_ID())) {
                    //市场动态可以手动删除
                    SPUtils.put(x.app(), "chat_delete_test" + User.userId, true);
                    list.remove(position);
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();
                    ClearMsgCount("test", true);
                    isShowEmpty();//不为0 则不显示没有联系人信息，否则显示
                } else {
                    // Here the other party is chosen by comparing USER_ID, not FRIEND_ID, with the
                    // signed-in id: when USER_ID is the user, FRIEND_ID is deleted.
                    deleteUser(position, list.get(position).getUSER_ID().equals(User.getRealUserid()) ?
                            list.get(position).getFRIEND_ID() : list.get(position).getUSER_ID());

                }
            }

            public void onItemCheckClick(View view, int postion) {

            }
        });

        // First load at view creation. A logged-out user sees the login panel and no request is
        // made.
        if (User.uuid.length() == 0) {
            msgnot_login.setVisibility(View.VISIBLE);
        } else {
            msgnot_login.setVisibility(View.GONE);
            refresh_layout.resetNoMoreData();//恢复上拉状态
            sort = null;
            this.cpage = 1;
            getData();//获取初始页数据
        }
        // Cleared in both branches, so an isToLoad request made before the view existed does not
        // cause a second load on the following onResume.
        isToLoad = false;

    }

    /**
     * Id of the row whose unread counters should be zeroed. It is set by onItemClick and by the
     * chat broadcast's refreshId, which can make it null. clearCountByUserId consumes it and
     * resets it to "".
     */
    private String currentUser = "";

    /**
     * Finds the first row whose FRIEND_ID or USER_ID equals currentUser, sets both unread fields
     * to "0" and refreshes that adapter position. The list index is passed straight to
     * notifyItemChanged.
     */
    private void clearCountByUserId() {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (currentUser.equals(list.get(i).getFRIEND_ID()) || currentUser.equals(list.get(i).getUSER_ID())) {
                friendList.ResultBean.CommonBean common = list.get(i);
                common.setFRIEND_UNREAD("0");
                common.setUSER_UNREAD("0");
                adapter.notifyItemChanged(i);
                break;
            }
        }
        // Reset even when no row matched, so a pending id is applied at most once.
        currentUser = "";

    }

    /**
     * Clears unread state on the server for one contact. For "test" it fetches the first page of
     * the market dynamic list, which the code's own comment says clears its unread mark. Any other
     * id calls emptyUnread with that friendId. The count broadcast follows only when deleteMsg is
     * true and the request succeeds.
     */
    private void ClearMsgCount(final String otherId, final boolean deleteMsg) {
        if ("test".equals(otherId)) { //市场动态,删除自动清空未标记未读
            String path = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/marketdynamic/list.htm";
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", User.uuid);
            map.put("cpage", 1);
            map.put("pageSize", 10);
            XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (deleteMsg) {
                        getCountData();
                    }
                }

            });
        } else {//清空未读

            String path = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/emptyUnread.htm";
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", User.uuid);
            map.put("friendId", otherId);
            XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (deleteMsg) {
                        getCountData();
                    }
                }

            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so that isForeground is true only while this list is resumed.
        isForeground = false;
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Deletes a conversation on the server. The row index is captured before the request and used
     * when the reply arrives. Success is decided by indexOf("true") being greater than 0. On
     * success the row is removed, the unread count is cleared and broadcast, and the empty hint is
     * updated.
     */
    private void deleteUser(final int postionD, final String userId) {
        map.clear();
        map.put("uuid", User.uuid);
        map.put("friendId", userId);
        XUtilsHttp.Post("" + com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/deleteFriend.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("true") > 0) {
                    list.remove(postionD);
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();
                    DefaultToast.shortToast(x.app(), "删除成功");
                    ClearMsgCount(userId, true);
                    isShowEmpty();
                } else {
                    DefaultToast.shortToast(x.app(), "删除失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The failure toast is shown only while the fragment is still attached.
                if (getActivity() != null && isAdded()) {
                    DefaultToast.shortToast(x.app(), "删除失败");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. The receiver stays active through view destruction
        // and stops only here.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Shows one image full screen in a dialog. The path goes through MyString.toSelecctImagPath
     * and then MyString.replaceImgSize with "800" before Glide loads it into a ZoomImageView with
     * the same loading image as placeholder and error.
     */
    public void ImgShowDialog(String imgpath) {

        String targetUrl = com.jallatix.utils.MyString.toSelecctImagPath(imgpath);
        targetUrl = com.jallatix.utils.MyString.replaceImgSize(targetUrl, "800");

        View mobileCustomDialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.show_big_image_layout, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);

        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);

        // The content view is laid out at the full screen width and height reported by
        // ScreenUtils, inside a dialog using the fullscreen style.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
        WindowManager.LayoutParams layoutParams = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(layoutParams);
        mobileShowDialog.setContentView(mobileCustomDialogLayout, params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        final ZoomImageView imageView = (ZoomImageView) mobileCustomDialogLayout.findViewById(R.id.scale_main);
        LinearLayout layout_btn = (LinearLayout) mobileCustomDialogLayout.findViewById(R.id.layout_btn);
        // The button bar in the shared layout is hidden, so only the close and rotate icons
        // remain.
        layout_btn.setVisibility(View.GONE);
        Glide.with(this).load(targetUrl).error(R.drawable.image_loading).placeholder(R.drawable.image_loading).fitCenter().into(imageView);

        ImageView btn_has = (ImageView) mobileCustomDialogLayout.findViewById(R.id.scale_main_close);
        btn_has.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        ImageView scale_main_switch = (ImageView) mobileCustomDialogLayout.findViewById(R.id.scale_main_switch);
        scale_main_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the image 90 degrees further. The currently displayed drawable is
                // converted to a bitmap and rotated, so repeated taps accumulate: four taps bring
                // it back to the start.
                imageView.setImageBitmap(PictureUtil.rotaingImageView(90, PictureUtil.drawableToBitmap(imageView.getDrawable())));
            }
        });

        mobileShowDialog.show();

    }


    /**
     * Runs a nickname search and switches to search mode when the reply parses. The blank check
     * uses the trimmed text, but the untrimmed text is sent as nick.
     */
    private void toSearch() {
        if (edit.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        activity_chat_cancel_search.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("nick", edit.getText().toString());
        XUtilsHttp.Post("" + com.jallatix.utils.MyString.APP_SERVER_PATH + "/login/message/searchUser.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // As in getData, the session marker opens the login screen and parsing continues
                // afterwards.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                SearchChatFriendBean bean = JSON.parseObject(result, SearchChatFriendBean.class);
                if (bean != null && bean.getData() != null) {
                    SearchChatFriendBean.DataEntity data = bean.getData();
                    List<SearchChatFriendBean.DataEntity.UserListEntity> userList = data.getUserList();
                    // Search mode starts here. The visibility of recycler_search now makes
                    // pull-to-refresh repeat the search and makes load-more do nothing.
                    xRecyclerView.setVisibility(View.GONE);
                    recycler_search.setVisibility(View.VISIBLE);
                    searchUserList = userList;
                    // With a total of zero the hint shows "no contacts found". An adapter left
                    // from an earlier search is given the emptied list, and that list is the one
                    // just received.
                    if (data.getTotalCount() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        recycler_view_empty.setText("没有搜到联系人");
                        if (searchlistAdapter != null) {
                            searchUserList.clear();
                            searchlistAdapter.setDatas(searchUserList);
                            recycler_search.setAdapter(searchlistAdapter);
                        }
                    } else {
                        // Each search with results gets a fresh adapter, so the click listener
                        // below is attached to the new instance every time.
                        recycler_view_empty.setVisibility(View.GONE);
                        searchlistAdapter = new MysearchFriendListAdapter(getActivity());
                        searchlistAdapter.setDatas(searchUserList);
                        recycler_search.setAdapter(searchlistAdapter);
                    }

                    // Load-more stays disabled until cancel search or a page-1 load re-enables it.
                    refresh_layout.finishRefresh();
                    refresh_layout.setEnableLoadMore(false);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // A first search with no results has no adapter yet, so no click listener is
                    // attached.
                    if (searchlistAdapter == null) {
                        return;
                    }
                    searchlistAdapter.setOnItemClickListener(new MysearchFriendListAdapter.MyItemClickListener() {

                        public void onItemLongBtnClick(View view, int postion) {
                        }

                        // Opens a chat from a search hit. Tapping oneself shows a toast.
                        // jallatix_2194776 opens the system message screen titled with the hit's
                        // name. A "gp" id opens the group chat, except when dyy is "1". Anything
                        // else opens a one-to-one chat.
                        public void onItemClick(View view, int postion) {
                            String userId = searchUserList.get(postion).getUserId();
                            if (userId.equals(User.getRealUserid())) {
                                DefaultToast.shortToast(x.app(), "无法和自己聊天");
                                return;
                            }


                            if ("jallatix_2194776".equals(userId)) {//系统消息
                                Intent intent = new Intent(x.app(), MsgSystemActivity.class);
                                if ("jallatix_2194776".equals(userId)) {
                                    intent.putExtra("title", searchUserList.get(postion).getUserName());
                                }
                                startActivityForResult(intent, 9999);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                Intent intent;
                                if (!TextUtils.isEmpty(searchUserList.get(postion).getUserId()) && (userId.startsWith("gp") || searchUserList.get(postion).getUserId().startsWith("gp"))) {

                                    if ("1".equals(User.dyy)) {
                                        DefaultToast.shortToast(x.app(), "暂不支持此功能");
                                        return;
                                    }

                                    intent = new Intent(x.app(), GroupChatActivity.class);
                                    intent.putExtra("groupId", searchUserList.get(postion).getUserId());
                                } else {//从聊天进入
                                    intent = new Intent(x.app(), OtherChatListActivity.class);
                                    intent.putExtra("otherId", searchUserList.get(postion).getUserId());
                                    intent.putExtra("relatedName", searchUserList.get(postion).getUserName());
                                    intent.putExtra("relatedPhoto", searchUserList.get(postion).getAvatar());
                                    intent.putExtra("postion", postion);
                                }
                                startActivityForResult(intent, 9999);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        }

                        @Override
                        public void onDeleteClick(View view, int position) {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (getActivity() != null && isAdded()) {
                    // Only the loading view is hidden on error. The search list and its indicators
                    // keep their previous state.
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * -1 means no row is pending. onResume and the update_nick handler each reset it after using
     * it.
     */
    private int onItemPostion = -1;
    /**
     * Holds the latest search reply. Search item clicks index into this list, so it must match
     * what the search adapter shows.
     */
    private List<SearchChatFriendBean.DataEntity.UserListEntity> searchUserList = new ArrayList<>();


    /**
     * Shows the long-press popup near the row. x is the row's left edge plus half its width minus
     * 50dp, and y is the row's top minus 50dp. For a row at (0, 600) that is 1080px wide on a
     * density-3 screen, 50dp is 150px, so the popup sits at (390, 450).
     */
    private void popupShow(View parent, View inflate) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        Logger.getLogger(getClass()).d("location=[0]=%s,1=%s", location[0], location[1]);
        Logger.getLogger(getClass()).d("view=[x]=%s,y=%s", parent.getWidth(), parent.getHeight());
        Logger.getLogger(getClass()).d("popupView=[x]=%s,y=%s[x]=%s,y=%s", inflate.getWidth(), inflate.getHeight(), inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
        // The popup is wrap-content and focusable, and it closes on outside touches. It also gets
        // a transparent background drawable, because PopupWindow needs a non-null background to
        // dismiss on outside touch on older platform versions.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // true表示具备获取焦点的能力
        popupWindow.setFocusable(true);
        // true表示具备触摸外界取消显示的能力
        popupWindow.setOutsideTouchable(true);
        // 设置空的背景就可以了
        // 一个整体的View的布局问题
        ColorDrawable cd = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(cd);
        //刷新状态
        popupWindow.update();
        //显示在被长按条目的上方
        popupWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, location[0] + parent.getWidth() / 2 - DensityUtils.dp2px(x.app(), 50), location[1] - DensityUtils.dp2px(x.app(), 50));
        Logger.getLogger(getClass()).d("popupWindow=[x]=%s,y=%s", location[0] + parent.getWidth() / 2 - DensityUtils.dp2px(x.app(), 50), location[1] - DensityUtils.dp2px(x.app(), 50));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Opens a screen where the user can manage starting the app. Below API 23 it does nothing.
     * getSys tags "sys_emui" and "sys_miui" map to vendor system-manager activities, and any other
     * tag opens the generic application settings. If that start throws, it retries the platform's
     * ManageApplications screen, and a failure there propagates to the caller.
     */
    public static void openStart(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String sb = getSys.getSystem();
        Intent intent = new Intent();
        if (sb.equals("sys_emui")) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        } else if (sb.equals("sys_miui")) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else {
            intent.setAction("android.settings.APPLICATION_SETTINGS");
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
            context.startActivity(intent);
        }
    }

    /**
     * 置顶和取消置顶
     */
    private void zhidingUser(boolean isTops, final String userId) {
        // isTops true calls ftopcancel and false calls ftop, with the other party's id as
        // friendUserId. A code of 0 reloads page 1 so that the server's new order appears. The
        // server's message is toasted in every reply.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("friendUserId", userId);
        XUtilsHttp.Get(isTops ?
                "" + com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/ftopcancel.htm" :
                "" + com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/ftop.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean data = JSON.parseObject(result, DefaultResultBean.class);
                //置顶成功
                if (data.getCode() == 0) {
                    // The reload re-enables load-more first, because pinning can happen while
                    // search mode has disabled it.
                    refresh_layout.setEnableLoadMore(true);
                    refresh_layout.resetNoMoreData();
                    MySelfListFragment.this.cpage = 1;
                    sort = null;
                    getData();
                }
                DefaultToast.shortToast(x.app(), data.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (getActivity() != null && !isAdded()) {
                }
            }
        });

    }

    /**
     * Called on each pull-to-refresh in list mode. It hits activeempty with the uuid and, on
     * success, broadcasts the chat-count action. This fragment receives that too, which with no
     * extras only sets currentUser to null.
     */
    private void checkMsgCount() {
        String path = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/activeempty.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                Intent intent = new Intent();
                intent.setAction(MyString.BROADCAST_CHAT_ACTION); // 广播名称
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent); // 发送广播
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Maps local broadcast actions to list updates. Most actions reset no-more-data, sort and page
     * and reload page 1. update_nick patches one row when it can. Two group actions reload after a
     * 500 ms delay.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * 打印标记
         */
        public final String TAG = "MyBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            //chat,未读数更新，更新列表界面
            com.jallatix.creditpayment.Utils.Logger.getLogger(getClass()).d(TAG, "intent:" + intent);
            String action = intent.getAction();
            // The action is never null here, because only intents that matched the filter's
            // actions are delivered. For the chat action, refreshId always overwrites currentUser,
            // and a reload happens only when isFresh is true.
            if (action.equals(MyString.BROADCAST_CHAT_ACTION)) {
                boolean isFresh = intent.getBooleanExtra("isFresh", false);
                currentUser = intent.getStringExtra("refreshId");
                if (isFresh) {
                    refresh_layout.resetNoMoreData();
                    sort = null;
                    MySelfListFragment.this.cpage = 1;
                    getData();
                }
            } else if (action.equals("update_black")) {//设置黑名单之后，强制加载网络获取最新黑名单
                refresh_layout.resetNoMoreData();
                sort = null;
                MySelfListFragment.this.cpage = 1;
                getData();
            } else if (action.equals("double_click_msg_layout_refresh")) {//双击标题自动刷新并以未读排序
                refresh_layout.resetNoMoreData();
                // Plays the header animation without firing onRefresh, which would reset sort to
                // null. getData's page-1 success then closes the header while the "unread" order
                // stays in effect.
                refresh_layout.autoRefreshAnimationOnly();
                MySelfListFragment.this.cpage = 1;
                sort = "unread";
                getData();
            } else if (action.equals("update_vip")) {//直接自动刷新
                refresh_layout.resetNoMoreData();
                sort = null;
                MySelfListFragment.this.cpage = 1;
                getData();
            } else if (action.equals("update_nick")) {//聊天界面修改用户会员名广播

                // When a row was tapped and is still in range, both label fields take the new nick
                // and the full list is rebound. Otherwise the whole list is reloaded from page 1.
                String nick = intent.getStringExtra("nick");
                if (onItemPostion > -1 && list.size() > 0 && list.size() > onItemPostion) {
                    //更新Item昵称
                    list.get(onItemPostion).setUSER_LABEL(nick);
                    list.get(onItemPostion).setFRIEND_LABEL(nick);
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();
                    onItemPostion = -1;
                } else {
                    //直接自动刷新不弹出消息
                    refresh_layout.resetNoMoreData();
                    sort = null;
                    MySelfListFragment.this.cpage = 1;
                    getData();
                }
            } else if (action.equals("listen_login_succ")) {//登录后更新列表界面

                // Guarded because a login can happen before this fragment's view, and so
                // refresh_layout, has been created.
                if (refresh_layout != null) {
                    //直接自动刷新不弹出消息
                    refresh_layout.resetNoMoreData();
                    sort = null;
                    MySelfListFragment.this.cpage = 1;
                    getData();
                }
            } else if (action.equals("com.yiwugo.groupchat.updateuser")) {
                // Group changes wait 500 ms before reloading. If mHandler is null, the broadcast
                // is ignored.
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            refresh_layout.resetNoMoreData();
                            sort = null;
                            MySelfListFragment.this.cpage = 1;
                            getData();
                        }
                    }, 500);
                }
            } else if (action.equals("com.yiwugo.groupchat.deleteGroup")) {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            refresh_layout.resetNoMoreData();
                            sort = null;
                            MySelfListFragment.this.cpage = 1;
                            getData();
                        }
                    }, 500);
                }
            }
        }
    }
}
