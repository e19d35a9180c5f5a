/*
 * Shows a bottom dialog listing the signed-in user's friends, loaded page by page from the server,
 * with a search-by-nick mode and an optional multi-select mode, and hands the chosen recipient or
 * recipients to a callback. onCreate reads the arguments, and initView wires the views before the
 * first getData call. getData fills the shared list that the friend adapter displays, while
 * toSearch swaps in a second list of search results. Tapping a row or pressing the next-step text
 * opens a confirmation dialog in addContentD, whose send button calls dataCallback and then closes
 * both dialogs. Which mode is active is read back from the view state: the text of
 * rightOperationTv and whether recycler_search is visible.
 */
package com.jallatix.chat.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.adapter.MysearchFriendListAdapter;
import com.jallatix.chat.adapter.MyselfListAdapter;
import com.jallatix.chat.model.friendList;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.DividerItemDecoration;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.model.SearchChatFriendBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Relies on the inherited fields mWindow, mRootView and mWidthAndHeight, which it uses but does
 * not declare.
 */
public class ForwardMsgFragment extends BaseDialogFragment {
    /**
     * Holds the paged friend list. It is shown while recycler_search is GONE, and the refresh
     * listener uses that visibility to tell list mode from search mode.
     */
    private RecyclerView xRecyclerView;
    private RecyclerView recycler_search;
    private SmartRefreshLayout refresh_layout;
    /**
     * The text of rightOperationTv is also the multi-select state: "多选" means picking is off, and
     * "下一步" means checkboxes are on and a tap toggles a row.
     */
    private TextView recycler_view_empty, rightOperationTv;
    private Button activity_chat_cancel_search;
    private EditText edit;
    private LinearLayout loadingView;
    private MysearchFriendListAdapter searchlistAdapter;
    /**
     * Holds the friend rows shared with the adapter, which gets this same reference through
     * setDatas. Check flags are stored on these items, so getCheckCount and the next-step button
     * read the selection from here.
     */
    List<friendList.ResultBean.CommonBean> list = new ArrayList<>();
    private InputMethodManager imm;
    public LayoutInflater inflate;
    MyselfListAdapter adapter;
    /**
     * Holds the request parameters for getData; it is cleared and refilled on every call.
     */
    public Map<String, Object> map = new HashMap<>();
    private String fromUserId;
    private int msgType;
    private boolean isMultiple;
    public int pageSize = 10;
    /**
     * Holds the total friend count reported by the server. onLoadMore compares it with list.size()
     * to decide whether another page exists.
     */
    int count = 0;
    /**
     * Holds the 1-based page number to request. Page 1 replaces the list contents, and any later
     * page is appended.
     */
    int cpage = 1;
    /**
     * Holds the result rows of the latest search. Each response replaces it, and the search click
     * listener indexes into it by position.
     */
    private List<SearchChatFriendBean.DataEntity.UserListEntity> searchUserList = new ArrayList<>();
    //最大可选数量
    private int maxSelectCount = 9;

    /**
     * The send button calls the first overload for a single recipient and the second for a merged
     * forward to several checked friends.
     */
    public interface DialogSelectChatCallback {
        //选择单个发送
        void forward(String userid, String userName, String avater);

        //选择合并转发
        void forward(List<friendList.ResultBean.CommonBean> list);
    }

    /**
     * Receives the chosen recipients; if it is null, pressing send only closes the dialogs.
     */
    private DialogSelectChatCallback dataCallback;

    public void setDataCallback(DialogSelectChatCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_chat_forward_dialog;
    }

    /**
     * Reads fromUserId, msgType and isMultiple from the arguments, with isMultiple defaulting to
     * false. It then looks up the input method service that onPause and toSearch use to hide the
     * keyboard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromUserId = bundle.getString("fromUserId");
            msgType = bundle.getInt("msgType");
            isMultiple = bundle.getBoolean("isMultiple", false);
        }
        // With no sender id the dialog dismisses itself, but the rest of onCreate still runs, so
        // imm is set either way.
        if (TextUtils.isEmpty(fromUserId)) {
            dismiss();
        }
        //输入法管理，用于隐藏软键盘
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Anchors the window to the bottom of the screen at full width, with the height taken from the
     * second entry of the inherited mWidthAndHeight.
     */
    @Override
    public void onStart() {
        super.onStart();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.bottomstyle);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, mWidthAndHeight[1]);
    }

    /**
     * The views must be bound before getData runs, because getData changes their visibility and
     * fills the adapter.
     */
    @Override
    protected void initView() {
        super.initView();
        init2View(mRootView);
        getData();
    }

    /**
     * Finds every view, then installs the click, editor and refresh handlers and the friend
     * adapter with its item listener.
     */
    private void init2View(View mainview) {
        rightOperationTv = mainview.findViewById(R.id.layout_top_right_select_tv);
        rightOperationTv.setText("多选");
        // The multi-select entry appears only when the caller passed isMultiple as true.
        if (isMultiple) {
            rightOperationTv.setVisibility(View.VISIBLE);
        } else {
            rightOperationTv.setVisibility(View.GONE);
        }
        rightOperationTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The first press turns on checkboxes and changes the text to the next-step label.
                // Later presses gather the checked rows and ask for confirmation, or show a toast
                // if none are checked.
                if (rightOperationTv.getText().toString().equals("多选")) {
                    adapter.setCanCheck(true);
                    rightOperationTv.setText("下一步");
                } else {
                    List<friendList.ResultBean.CommonBean> check = new ArrayList<>();
                    for (friendList.ResultBean.CommonBean commonBean : list) {
                        if (commonBean.isCheck()) {
                            check.add(commonBean);
                        }
                    }
                    if (check.isEmpty()) {
                        DefaultToast.shortToast(getActivity(), "请先选择要转发的联系人");
                    } else {
                        // An empty userid is what makes addContentD take its several-recipients
                        // branch and show the count of the check list.
                        addContentD("", "", "", check);
                    }
                }
            }
        });
        ImageButton mImageButton = mainview.findViewById(R.id.forward_more_back);
        mImageButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        activity_chat_cancel_search = mainview.findViewById(R.id.activity_chat_cancel_search);
        activity_chat_cancel_search.setVisibility(View.GONE);
        // Leaving search resets the no-more-data flag and reloads page 1. getData then hides this
        // button and the search list again.
        activity_chat_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_layout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        loadingView = mainview.findViewById(R.id.loading_view);
        edit = mainview.findViewById(R.id.activity_chat_edit_search);
        // Both the keyboard's search action and a hardware Enter key start a search. keyEvent can
        // be null for soft-keyboard actions, hence the null check before reading the key code.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                    return true;
                }
                if (keyEvent != null) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        toSearch();
                        return true;
                    }
                }
                return false;
            }
        });

        refresh_layout = mainview.findViewById(R.id.refresh_layout);
        xRecyclerView = mainview.findViewById(R.id.xRecyclerView);
        recycler_search = mainview.findViewById(R.id.recycler_search);
        recycler_view_empty = mainview.findViewById(R.id.recycler_view_empty);
        recycler_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        //关闭条目动画
        recycler_search.setItemAnimator(null);

        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        xRecyclerView.addItemDecoration(new DividerItemDecoration(x.app(), LinearLayoutManager.VERTICAL, divider));
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));

        // Each callback first checks which list is visible, so paging applies only to the friend
        // list.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (recycler_search.getVisibility() == View.GONE) {
                    // Stops paging once the loaded rows reach the server total. For example, with
                    // count 25, two pages give 20 rows, so cpage becomes 3; that page adds 5 rows,
                    // and the next load-more reports no more data.
                    if (list == null || (list != null && list.size() >= count)) {
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    } else {
                        cpage++;
                        getData();
                    }
                } else {
                    // Search results have no paging, so only the load-more animation is ended.
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // In list mode a pull reloads from page 1; in search mode it repeats the search
                // with the current text.
                if (recycler_search.getVisibility() == View.GONE) {
                    cpage = 1;
                    getData();
                } else {
                    toSearch();//搜索
                }
            }
        });

        adapter = new MyselfListAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        adapter.switchMode(false);
        adapter.setCanSwipe(false);
        //点击联系人
        adapter.setOnItemClickListener(new MyselfListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // In next-step state a tap behaves like a checkbox click and never opens the
                // confirmation.
                if (rightOperationTv.getText().toString().equals("下一步")) {
                    onItemCheckClick(view, postion);
                    return;
                }
                if (postion < 0 || list == null || list.size() == 0)
                    return;
                String friend_Id = list.get(postion).getFRIEND_ID();
                String user_Id = list.get(postion).getUSER_ID();
                // Rows whose friend id or user id matches one of three fixed ids are refused with
                // a toast. The same three checks appear again in onItemCheckClick and in getData's
                // filter.
                if ("jallatix_2194776".equals(friend_Id) || "jallatix_2194776".equals(user_Id)) {
                    DefaultToast.shortToast(x.app(), "不能转发此用户");
                    return;//系统通知
                }
                if ("jallatix_173".equals(friend_Id) || "jallatix_173".equals(user_Id)) {
                    DefaultToast.shortToast(x.app(), "不能转发此用户");
                    return;
                }
                if ("test".equals(friend_Id) || "test".equals(user_Id)) {
                    DefaultToast.shortToast(x.app(), "不能转发此用户");
                    return;
                }

                // A single tap still builds a one-item list. When isMultiple is true, the send
                // button forwards this list through the list overload, not the single-user one.
                List<friendList.ResultBean.CommonBean> check = new ArrayList<>();
                check.add(list.get(postion));
                // Each row stores both sides of a friendship. If FRIEND_ID is the current account
                // (User.dyyCurrentId when User.dyy is "1", otherwise User.userId), the recipient
                // is the USER side, else the FRIEND side. The label is shown if set, otherwise the
                // nick.
                if ("1".equals(User.dyy)) {
                    if (friend_Id.equals(User.dyyCurrentId)) {
                        addContentD(list.get(postion).getUSER_ID(),
                                TextUtils.isEmpty(list.get(postion).getUSER_LABEL()) ?
                                        list.get(postion).getUSER_NICK() : list.get(postion).getUSER_LABEL(),
                                list.get(postion).getUSER_PHOTO(), check);
                    } else {
                        addContentD(list.get(postion).getFRIEND_ID(),
                                TextUtils.isEmpty(list.get(postion).getFRIEND_LABEL()) ?
                                        list.get(postion).getFRIEND_NICK() : list.get(postion).getFRIEND_LABEL(),
                                list.get(postion).getFRIEND_PHOTO(), check);
                    }
                } else {
                    if (friend_Id.equals(User.userId)) {
                        addContentD(list.get(postion).getUSER_ID(),
                                TextUtils.isEmpty(list.get(postion).getUSER_LABEL()) ?
                                        list.get(postion).getUSER_NICK() : list.get(postion).getUSER_LABEL(),
                                list.get(postion).getUSER_PHOTO(), check);
                    } else {
                        addContentD(list.get(postion).getFRIEND_ID(),
                                TextUtils.isEmpty(list.get(postion).getFRIEND_LABEL()) ?
                                        list.get(postion).getFRIEND_NICK() : list.get(postion).getFRIEND_LABEL(),
                                list.get(postion).getFRIEND_PHOTO(), check);
                    }
                }
            }

            @Override
            public void onItemLongBtnClick(View view, int postion) {
            }

            // Toggles a row's check flag after applying the same id exclusions and the selection
            // limit.
            @Override
            public void onItemCheckClick(View view, int postion) {
                if (postion < 0 || list == null || list.isEmpty()) {
                    return;
                }
                friendList.ResultBean.CommonBean item = list.get(postion);
                String friend_id = item.getFRIEND_ID();
                String user_id = item.getUSER_ID();
                if ("jallatix_2194776".equals(friend_id) || "jallatix_2194776".equals(user_id)) {
                    DefaultToast.shortToast(x.app(), "不能转发此用户");
                    return;//系统通知
                }
                if ("jallatix_173".equals(friend_id) || "jallatix_173".equals(user_id)) {
                    DefaultToast.shortToast(x.app(), "不能转发此用户");
                    return;
                }
                if ("test".equals(friend_id) || "test".equals(user_id)) {
                    DefaultToast.shortToast(x.app(), "不能转发此用户");
                    return;
                }
                //已选数量
                int checkCount = getCheckCount();
                //判断当前用户是否已选 已选不判断
                if (checkCount >= maxSelectCount && !list.get(postion).isCheck()) {
                    maxSelectDialog("已达到选择上限", "最多可选择" + maxSelectCount + "个用户");
                    return;
                }
                // Only the tapped row is redrawn, which is enough because the adapter shares the
                // list object.
                item.setCheck(!item.isCheck());
                adapter.notifyItemChanged(postion);
            }

            @Override
            public void onDeleteClick(View view, int postion) {

            }
        });
    }


    //请求好友列表
    private void getData() {
        // Without a session uuid no request is made and nothing on screen changes.
        if (User.uuid.length() == 0) {
            return;
        }
        // The map is shared, so it is cleared first to drop keys from any earlier request. The
        // page size sent is the literal 10.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("pageSize", 10);
        // Loading the friend list always switches the view back out of search mode.
        activity_chat_cancel_search.setVisibility(View.GONE);
        recycler_search.setVisibility(View.GONE);
        xRecyclerView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/message/friendList.htm", map,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The login screen opens when the response contains this marker, and
                        // parsing of the same result stops there.
                        if (result.indexOf("sessionId参数") >= 0) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        // If the body does not parse or has no result object, none of the state
                        // below is updated.
                        friendList initData = JSON.parseObject(result, friendList.class);
                        if (initData != null && initData.getResult() != null) {
                            // The total is refreshed on every page, so onLoadMore always compares
                            // against the latest server count.
                            count = initData.getCount();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            List<friendList.ResultBean.CommonBean> commons = initData.getResult().getCommon();
                            List<friendList.ResultBean.CommonBean> common = new ArrayList<>();
                            // Rows matching the three fixed ids are dropped before they reach the
                            // list, so the same ids cannot be tapped in the friend list.
                            if (commons != null && commons.size() > 0) {
                                for (friendList.ResultBean.CommonBean f : commons) {
                                    String friend_id = f.getFRIEND_ID();
                                    String user_id = f.getUSER_ID();
                                    if ("jallatix_2194776".equals(friend_id) || "jallatix_2194776".equals(user_id)) {
                                        continue;//系统通知
                                    }
                                    if ("jallatix_173".equals(friend_id) || "jallatix_173".equals(user_id)) {
                                        continue;
                                    }
                                    if ("test".equals(friend_id) || "test".equals(user_id)) {
                                        continue;
                                    }
                                    common.add(f);
                                }
                            }
                            // Page 1 replaces the rows, covering both pull-to-refresh and leaving
                            // search, while later pages append to what is already loaded.
                            if (cpage == 1) {
                                list.clear();
                                list.addAll(common);
                            } else {
                                list.addAll(common);
                            }

                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            if (list.size() >= 0) {
                                // Passes the same list object on each load and then redraws
                                // everything.
                                adapter.setDatas(list);
                                adapter.notifyDataSetChanged();
                            }

                            // An empty result after filtering shows the "no contacts" text in
                            // place of the list.
                            if (list != null && list.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                                recycler_view_empty.setText("暂无联系人");
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            // Page 1 ends the refresh animation and re-enables load-more, which a
                            // search turns off; later pages only end the load-more animation.
                            if (cpage == 1) {
                                refresh_layout.finishRefresh();
                                refresh_layout.setEnableLoadMore(true);
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                            // Clears the search box after each successful list load, including
                            // after leaving search.
                            edit.setText("");
                        }
                    }
                });

    }


    //搜索联系人
    private void toSearch() {
        // Rejects input that is blank after trimming, though the text sent as nick is the
        // untrimmed value.
        if (edit.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        // The loading view stays up until onSuccess or onError hides it, and the cancel-search
        // button is shown right away.
        loadingView.setVisibility(View.VISIBLE);
        activity_chat_cancel_search.setVisibility(View.VISIBLE);
        // This local map shadows the field, so a search never disturbs getData's paging
        // parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("nick", edit.getText().toString());
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "/login/message/searchUser.htm", map,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The response may arrive after the fragment is detached; it is then
                        // ignored so that views and the activity are not touched.
                        if (getActivity() == null || !isAdded()) return;
                        loadingView.setVisibility(View.GONE);
                        if (result.indexOf("sessionId参数") >= 0) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }

                        // Unlike getData, this path parses the body even after starting the login
                        // screen.
                        SearchChatFriendBean searchChatFriendBean = JSON.parseObject(result,
                                SearchChatFriendBean.class);
                        if (searchChatFriendBean != null) {
                            SearchChatFriendBean.DataEntity data = searchChatFriendBean.getData();
                            if (data != null) {

                                List<SearchChatFriendBean.DataEntity.UserListEntity> userList = data.getUserList();
                                // Any parsed data object switches the screen into search mode,
                                // even when it holds no users.
                                xRecyclerView.setVisibility(View.GONE);
                                recycler_search.setVisibility(View.VISIBLE);

                                searchUserList = userList;
                                // With zero results, the old search adapter (if any) is emptied
                                // and reattached. With results, a new adapter is created for the
                                // new list each time.
                                if (data.getTotalCount() == 0) {
                                    recycler_view_empty.setVisibility(View.VISIBLE);
                                    recycler_view_empty.setText("没有搜到联系人");
                                    if (searchlistAdapter != null) {
                                        searchUserList.clear();
                                        searchlistAdapter.setDatas(searchUserList);
                                        recycler_search.setAdapter(searchlistAdapter);
                                    }
                                } else {
                                    recycler_view_empty.setVisibility(View.GONE);
                                    searchlistAdapter = new MysearchFriendListAdapter(getActivity());
                                    searchlistAdapter.setDatas(searchUserList);
                                    recycler_search.setAdapter(searchlistAdapter);
                                }
                                // Search mode has no paging, so load-more stays off until getData
                                // turns it back on for page 1.
                                refresh_layout.finishRefresh();
                                refresh_layout.setEnableLoadMore(false);
                                // The adapter can still be null only when no search has ever
                                // returned results; in that case no click listener is set.
                                if (searchlistAdapter == null)
                                    return;
                                // The listener is set again after every search so that it indexes
                                // into the current searchUserList.
                                searchlistAdapter.setOnItemClickListener(new MysearchFriendListAdapter.MyItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int postion) {
                                        // A search hit is refused if it is the user's own id,
                                        // including the alternate id when User.dyy is "1", or one
                                        // of the fixed ids.
                                        String userId = searchUserList.get(postion).getUserId();
                                        //判断是否点击自己的名字
                                        if (userId.equals(User.userId)) {
                                            DefaultToast.shortToast(x.app(), "不能发给自己");
                                            return;
                                        }
                                        if ("1".equals(User.dyy) && userId.equals(User.dyyCurrentId)) {
                                            DefaultToast.shortToast(x.app(), "不能发给自己");
                                            return;
                                        }
                                        if ("jallatix_2194776".equals(userId)) {
                                            DefaultToast.shortToast(x.app(), "不能发给系统消息");
                                            return;//系统通知
                                        }
                                        // Passing a null list makes the send button take the
                                        // single-user forward even when isMultiple is true.
                                        addContentD(userId,
                                                searchUserList.get(postion).getUserName(),
                                                searchUserList.get(postion).getAvatar(), null);
                                    }

                                    @Override
                                    public void onItemLongBtnClick(View view, int postion) {
                                    }

                                    @Override
                                    public void onDeleteClick(View view, int postion) {
                                    }
                                });
                                //隐藏软键盘
                                if (imm != null)
                                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                            }
                        }
                    }

                    // On a network error only the loading view is hidden; the search views and
                    // lists stay as they were.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (getActivity() == null || !isAdded()) return;
                        loadingView.setVisibility(View.GONE);
                    }

                }
        );
    }

    /**
     * Hides the keyboard whenever the dialog pauses, using the activity's decor view token.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (imm != null)
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Builds a confirmation dialog. A non-empty userid means one recipient named in the text; an
     * empty userid means several, and list must then be non-null for the count.
     */
    private void addContentD(String userid, String username, String avater,
                             List<friendList.ResultBean.CommonBean> list) {
        // 加载自定义样式的Dialog
        final Dialog addContentDialog = new Dialog(requireActivity(), R.style.dialog);
        LayoutInflater from = (LayoutInflater) requireActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View add_contentV = from.inflate(R.layout.dialog_forward_content, null);
        addContentDialog.setContentView(add_contentV);
        Window window = addContentDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Sets a fixed width of 320 dp, converted to pixels for the device, with the height
            // following the content.
            layoutParams.width = DensityUtil.dip2px(x.app(), 320);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // 设置点击外部是否能取消Dialog
        addContentDialog.setCanceledOnTouchOutside(true);
        // 初始化控件
        Button cancel = add_contentV
                .findViewById(R.id.msg_send_forward_cancel);
        Button send = add_contentV
                .findViewById(R.id.msg_send_forward_send);
        TextView title = add_contentV
                .findViewById(R.id.send_forward_title);
        TextView content = add_contentV
                .findViewById(R.id.send_forward_content);
        // For one recipient the title row is hidden but keeps its space. The text names the
        // username, or the raw userid when the name is empty.
        if (!TextUtils.isEmpty(userid)) {
            title.setVisibility(View.INVISIBLE);
            content.setText(String.format("发送给\"%s\"", TextUtils.isEmpty(username) ? userid : username));
        } else {
            title.setText("发送给多人");
            title.setVisibility(View.VISIBLE);
            // With three checked friends, MessageFormat puts 3 in place of {0}.
            content.setText(MessageFormat.format("即将把选中消息发送给{0}位联系人，确认继续？", list.size()));
        }


        // 给取消按钮设置监听事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addContentDialog.dismiss();
            }
        });

        // 给发送按钮设置监听事件
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list overload is used only when the fragment allows multi-select and a list
                // was given. A friend-list tap with isMultiple true therefore forwards a one-item
                // list, while a search hit always uses the single overload.
                if (dataCallback != null) {
                    if (isMultiple && list != null) {
                        dataCallback.forward(list);
                    } else {
                        dataCallback.forward(userid, username, avater);
                    }
                }
                // Closes both the confirmation and this bottom dialog, so the picker ends after
                // one send.
                addContentDialog.dismiss();
                dismiss();
            }
        });

        // 显示dialog
        addContentDialog.show();
    }

    /*
     * 获取选中的数量
     * */
    private int getCheckCount() {
        int num = 0;
        for (friendList.ResultBean.CommonBean newF : list) {
            if (newF.isCheck()) {
                num++;
            }
        }
        return num;
    }

    /*
     * 选择超出限制
     * */
    private void maxSelectDialog(String title, String content) {
        // 加载自定义样式的Dialog
        final Dialog dialog_exit = new Dialog(requireActivity(), R.style.dialog);
        LayoutInflater from = (LayoutInflater) requireActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_exitV = from.inflate(R.layout.dialog_file_max_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lps = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(lps);
        dialog_exit.setContentView(dialog_exitV, lp);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);
        TextView tv = dialog_exitV.findViewById(R.id.dialog_toast_title_tv);
        tv.setText(title);
        TextView titleTv = dialog_exitV.findViewById(R.id.dialog_toast_content_tv);
        titleTv.setText(content);

        Button btn = dialog_exitV.findViewById(R.id.dialog_toast_ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        // The delayed close runs even if the user has already pressed OK.
        btn.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_exit.dismiss();
            }
        }, 2000);
        dialog_exit.show();
    }
}
