/*
 * Lets the user pick people for a new group chat, or invite more people into an existing group
 * when the intent carries a groupId. onCreate copies any members passed in the intent into both an
 * untouched original list and the working selection, builds the friend, search-result and
 * selected-member lists, then loads the first friend page. Tapping a row in the friend or search
 * list flips its check flag, adds or removes a matching entry in the working selection, redraws
 * the horizontal selected strip and re-decides whether the submit button is enabled. Submit sends
 * only the ids that are not original members to the create or invite endpoint, and on success
 * sends a local broadcast and finishes. The friend and search lists share one load-more layout,
 * with separate page counters and totals, and every request fills the inherited shared map after
 * clearing it.
 */
package com.jallatix.chatGroup;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.jallatix.chat.BaseActivity;
import com.jallatix.chat.model.friendList;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.model.SearchChatFriendBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Holds all selection state in fields, so both item-click handlers, the submit handler and the
 * network callbacks read and change the same lists on the main thread.
 */
public class CreateGroupChatActitivty extends BaseActivity {
    private TextView titleTv,cancelSearchTv;
    private Group userNameGroupLayout;


    private EditText searchEdit,groupNameEdit;
    private RecyclerView searchRv,friendRv,checkRv;

    private Button submitBtn,searchSubmitBtn;
    private LinearLayout loadingView;
    private InputMethodManager inputMethodManager;
    private SmartRefreshLayout refreshLayout;
    /**
     * Working selection shown in the checked strip; it starts as the intent's members and entries
     * are matched by userId when added or removed.
     */
    private List<GroupInfoBean.DataBean.UsersBean> usersBeanList=new ArrayList<>();
    /**
     * Members the group already had; filled only in onCreate and then used to pick the selection
     * cap, to decide whether submit is allowed and to leave these ids out of the submitted list.
     */
    private List<GroupInfoBean.DataBean.UsersBean> srcUsersBeanList=new ArrayList<>();//原始用户列表
    /**
     * True only while the selection holds more entries than the original members; the submit
     * button state is derived from it, plus the group name when that field is visible.
     */
    boolean isHaveCheck=false;
    /**
     * One-based page of the friend list; page 1 replaces the adapter data and higher pages append
     * to it.
     */
    private int cFriendPage=1;

    /**
     * Total friend count reported by the server; load-more stops once srcList has reached it.
     */
    private int srcCount=0;//原始数量

    /**
     * Unfiltered friend rows from every loaded page, kept so the count check compares against the
     * server total even though the adapter shows only filtered rows.
     */
    private List<friendList.ResultBean.CommonBean> srcList=new ArrayList<>();

    private FriendListAdapter friendListAdapter;

    private CheckedListAdapter checkedListAdapter;

    private ImageView searchImg;

    private SearchListAdapter searchListAdapter;
    /**
     * One-based page of the search results, reset to 1 whenever a new search is started from the
     * keyboard.
     */
    private int cSearchPage = 1;

    /**
     * Total match count reported by the search endpoint, compared against the search adapter's
     * size on load-more.
     */
    private int searchCount = 0;
    /**
     * Empty or absent means a new group is created on submit; otherwise the selected users are
     * invited into this group.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_create_layout);
        inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The "userList" extra is cast without a type check, so it must be a list of UsersBean;
        // each entry is marked checked and disabled so its row shows as a fixed selection.
        if(getIntent()!=null){
            Serializable serializableExtra = getIntent().getSerializableExtra("userList");
            if(serializableExtra!=null){
                List<GroupInfoBean.DataBean.UsersBean> usersBeen= (List<GroupInfoBean.DataBean.UsersBean>) serializableExtra;
                if(usersBeen!=null&&usersBeen.size()>0){
                    srcUsersBeanList.clear();
                    for (GroupInfoBean.DataBean.UsersBean usersBean : usersBeen) {
                        usersBean.setCheck(true);
                        usersBean.setDisable(true);
                    }
                    // The same bean objects go into both lists, so flag changes on one list's
                    // entries are seen through the other.
                    srcUsersBeanList.addAll(usersBeen);
                    usersBeanList.clear();
                    usersBeanList.addAll(usersBeen);
                }
            }
            groupId = getIntent().getStringExtra("groupId");
        }
        // initView must run before initListen and getData, because both use the views it looks up,
        // including loadingView, which getData shows at once.
        initView();
        initListen();
        getData();
        // With existing members the top name area is hidden and no name watcher is added, since
        // inviting needs no name; in both branches submit starts disabled because the selection
        // does not yet exceed the originals.
        if(usersBeanList!=null&&usersBeanList.size()>0){
            userNameGroupLayout.setVisibility(View.GONE);
            isHaveCheck=false;
            submitBtn.setEnabled(false);
            submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.black_999));
            submitBtn.setBackgroundResource(R.drawable.button_gray);
        }else{
            isHaveCheck=false;
            submitBtn.setEnabled(false);
            submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.black_999));
            submitBtn.setBackgroundResource(R.drawable.button_gray);
            // The name watcher and the item-click handlers check the same two conditions, so
            // submit turns on whichever comes last, a non-empty name or a selection larger than
            // the originals.
            groupNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(!TextUtils.isEmpty(s)&&isHaveCheck){
                        submitBtn.setEnabled(true);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.whitefont));
                        submitBtn.setBackgroundResource(R.drawable.button_orange);
                    }else{
                        submitBtn.setEnabled(false);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.black_999));
                        submitBtn.setBackgroundResource(R.drawable.button_gray);
                    }
                }
            });
        }
    }

    private void initView() {
        titleTv=findViewById(R.id.layout_top_title);
        titleTv.setText("发起群聊");
        userNameGroupLayout=findViewById(R.id.group_top_name);
        searchEdit=findViewById(R.id.editTextTextPersonName7);
        groupNameEdit=findViewById(R.id.editTextTextPersonName6);
        submitBtn=findViewById(R.id.button37);
        loadingView=findViewById(R.id.loading_view);
        refreshLayout=findViewById(R.id.group_chat_f_smart_refresh);
        // Pull-to-refresh is off; the layout is used only for load-more paging.
        refreshLayout.setEnableRefresh(false);
        searchRv =findViewById(R.id.group_search_rv);
        LinearLayoutManager llm = new LinearLayoutManager(x.app());
        searchRv.setLayoutManager(llm);
        searchRv.setVisibility(View.GONE);
        searchListAdapter=new SearchListAdapter();
        searchRv.setAdapter(searchListAdapter);
        friendRv=findViewById(R.id.group_friend_rv);
        LinearLayoutManager llm2 = new LinearLayoutManager(x.app());
        friendRv.setLayoutManager(llm2);
        friendListAdapter=new FriendListAdapter();
        friendRv.setAdapter(friendListAdapter);
        searchImg=findViewById(R.id.imageView46);
        checkRv=findViewById(R.id.group_checked_rv);
        // The selected-member strip scrolls horizontally.
        LinearLayoutManager llm3 = new LinearLayoutManager(x.app(), LinearLayoutManager.HORIZONTAL,false);
        checkRv.setLayoutManager(llm3);
        checkedListAdapter=new CheckedListAdapter();
        checkRv.setAdapter(checkedListAdapter);
        // The adapter is handed the usersBeanList instance itself, and later updates pass the same
        // list again; the search icon shows only while nothing is selected.
        if(usersBeanList!=null&&usersBeanList.size()>0){
            checkedListAdapter.setNewData(usersBeanList);
            searchImg.setVisibility(View.GONE);
        }else{
            searchImg.setVisibility(View.VISIBLE);
        }
        // The top-bar button is relabelled as a confirm action and serves only to leave search
        // mode.
        searchSubmitBtn = findViewById(R.id.layout_top_publish);
        searchSubmitBtn.setText("确认");
        cancelSearchTv = findViewById(R.id.textView265);
    }

    private void initListen() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on the keyboard's search action or an Enter key event; the event is null
                // for plain IME actions, hence the null check. Resetting the page makes the
                // results replace earlier ones.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cSearchPage = 1;
                    getSearchData(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Touching either list hides the soft keyboard; returning false lets the list still scroll
        // and handle clicks.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(inputMethodManager!=null&&getWindow()!=null){
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });

        friendRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(inputMethodManager!=null&&getWindow()!=null){
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });

        // Pages whichever list is visible. Example: srcCount 23 with pages of 10 means pages 2 and
        // 3 load, then srcList holds 23 rows and the next pull ends with no more data. Search
        // paging works the same way against searchCount.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout r) {
                if (friendRv.getVisibility() == View.VISIBLE) {
                    if (srcList.size() >= srcCount) {
                        r.finishLoadMoreWithNoMoreData();
                    } else {
                        cFriendPage++;
                        getData();
                    }
                } else {
                    if (searchListAdapter.getData().size() >= searchCount) {
                        r.finishLoadMoreWithNoMoreData();
                    } else {
                        cSearchPage++;
                        getSearchData(searchEdit.getText().toString().trim());
                    }
                }
            }
        });

        friendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When inviting, a row that is both checked and disabled is an original member,
                // and taps on it are ignored.
                if(!TextUtils.isEmpty(groupId)&&friendListAdapter.getData().get(position).isCheck()&&friendListAdapter.getData().get(position).isDisable()){//这里判断为原先存在，不可以删除的项目禁用
                    return;
                }
                // Cap on the selection size: 4 when creating a group, 5 when original members
                // exist, counted over usersBeanList, which also holds the originals. Example:
                // inviting into a 3-member group allows 2 more, and a sixth unchecked tap is
                // refused. Unchecking is never blocked because the guard needs the row to be
                // unchecked.
                int maxCount=(srcUsersBeanList==null||srcUsersBeanList.size()<=0)?4:5;
                if(usersBeanList.size()>=maxCount&&!friendListAdapter.getData().get(position).isCheck()){
                    DefaultToast.shortToast(x.app(),"当前群最多可容纳5人");
                    return;
                }
                // The flag flips first so the branch below sees the new state; the "check_change"
                // payload makes convertPayloads swap only the radio icon.
                friendListAdapter.getData().get(position).setCheck(!friendListAdapter.getData().get(position).isCheck());
                friendListAdapter.notifyItemChanged(position,"check_change");
                if(friendListAdapter.getData().get(position).isCheck()){
                    GroupInfoBean.DataBean.UsersBean usersBean=new GroupInfoBean.DataBean.UsersBean();
                    // A friend row stores both parties; when the current user is on the FRIEND
                    // side, the other person's id, nick and photo come from the USER fields, and
                    // otherwise from the FRIEND fields.
                    if(User.userId.equals(friendListAdapter.getData().get(position).getFRIEND_ID()))
                    {
                        usersBean.setUserId(friendListAdapter.getData().get(position).getUSER_ID());
                        usersBean.setUserName(friendListAdapter.getData().get(position).getUSER_NICK());
                        usersBean.setUserPicture(friendListAdapter.getData().get(position).getUSER_PHOTO());
                    }else{
                        usersBean.setUserId(friendListAdapter.getData().get(position).getFRIEND_ID());
                        usersBean.setUserName(friendListAdapter.getData().get(position).getFRIEND_NICK());
                        usersBean.setUserPicture(friendListAdapter.getData().get(position).getFRIEND_PHOTO());
                    }

                    // Skips the add when someone with this userId is already selected, for example
                    // after choosing them from the search list.
                    boolean isHaveUser=false;
                    for (GroupInfoBean.DataBean.UsersBean checkedBean : usersBeanList) {
                        if(checkedBean.getUserId().equals(usersBean.getUserId())){
                            isHaveUser=true;
                        }
                    }
                    if(!isHaveUser){
                        usersBeanList.add(usersBean);
                    }
                }else{
                    // Walks backwards so remove(i) does not shift entries that are still to be
                    // checked, and drops every entry with the other party's id.
                    for (int i = usersBeanList.size()-1; i >=0; i--) {
                        String idEnd;
                        if(User.userId.equals(friendListAdapter.getData().get(position).getFRIEND_ID()))
                        {
                            idEnd=friendListAdapter.getData().get(position).getUSER_ID();
                        }else{
                            idEnd=friendListAdapter.getData().get(position).getFRIEND_ID();
                        }
                        if(usersBeanList.get(i).getUserId().equals(idEnd))
                        {
                            usersBeanList.remove(i);
                        }
                    }
                }
                // Redraws the strip from the updated selection and shows the search icon only when
                // the strip is empty.
                checkedListAdapter.setNewData(usersBeanList);
                if(checkedListAdapter.getData().size()>0){
                    searchImg.setVisibility(View.GONE);
                }else{
                    searchImg.setVisibility(View.VISIBLE);
                }
                // Example: inviting into a 3-member group, a selection of 4 makes submit possible
                // and going back to 3 disables it again.
                isHaveCheck=false;
                if(usersBeanList.size()>srcUsersBeanList.size()){//选中人数多于原始成员时才可提交
                    isHaveCheck=true;
                }
                // When groupNameEdit is visible a non-empty name is also required; otherwise the
                // selection alone decides.
                if(groupNameEdit.getVisibility()==View.VISIBLE){
                    if(isHaveCheck&&!TextUtils.isEmpty(groupNameEdit.getText())){
                        submitBtn.setEnabled(true);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.whitefont));
                        submitBtn.setBackgroundResource(R.drawable.button_orange);
                    }else{
                        submitBtn.setEnabled(false);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.black_999));
                        submitBtn.setBackgroundResource(R.drawable.button_gray);
                    }
                }else{
                    if(isHaveCheck){
                        submitBtn.setEnabled(true);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.whitefont));
                        submitBtn.setBackgroundResource(R.drawable.button_orange);
                    }else{
                        submitBtn.setEnabled(false);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.black_999));
                        submitBtn.setBackgroundResource(R.drawable.button_gray);
                    }
                }
            }
        });

        searchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same guard and cap as in the friend list, applied to search results.
                if(!TextUtils.isEmpty(groupId)&&searchListAdapter.getData().get(position).isCheck()&&searchListAdapter.getData().get(position).isDisable()){//这里判断为原先存在，不可以删除的项目禁用
                    return;
                }
                int maxCount=(srcUsersBeanList==null||srcUsersBeanList.size()<=0)?4:5;
                if(usersBeanList.size()>=maxCount&&!searchListAdapter.getData().get(position).isCheck()){
                    DefaultToast.shortToast(x.app(),"当前群最多可容纳5人");
                    return;
                }
                searchListAdapter.getData().get(position).setCheck(!searchListAdapter.getData().get(position).isCheck());
                searchListAdapter.notifyItemChanged(position,"check_change");
                if(searchListAdapter.getData().get(position).isCheck()){
                    // Search rows carry the user id, name and avatar directly, so there is no need
                    // to choose a side as in friend rows.
                    GroupInfoBean.DataBean.UsersBean usersBean=new GroupInfoBean.DataBean.UsersBean();
                    usersBean.setUserId(searchListAdapter.getData().get(position).getUserId());
                    usersBean.setUserName(searchListAdapter.getData().get(position).getUserName());
                    usersBean.setUserPicture(searchListAdapter.getData().get(position).getAvatar());
                    usersBeanList.add(usersBean);
                }else{
                    // Removes every selected entry whose id matches the row, walking backwards for
                    // the same reason as in the friend handler.
                    for (int i = usersBeanList.size()-1; i >=0; i--) {
                        if(usersBeanList.get(i).getUserId().equals(searchListAdapter.getData().get(position).getUserId()))
                        {
                            usersBeanList.remove(i);
                        }
                    }
                }
                // From here on the strip update and submit-state logic match the friend handler.
                checkedListAdapter.setNewData(usersBeanList);
                if(usersBeanList.size()>0){
                    searchImg.setVisibility(View.GONE);
                }else{
                    searchImg.setVisibility(View.VISIBLE);
                }
                isHaveCheck=false;
                if(usersBeanList.size()>srcUsersBeanList.size()){//选中人数多于原始成员时才可提交
                    isHaveCheck=true;
                }
                if(groupNameEdit.getVisibility()==View.VISIBLE){
                    if(isHaveCheck&&!TextUtils.isEmpty(groupNameEdit.getText())){
                        submitBtn.setEnabled(true);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.whitefont));
                        submitBtn.setBackgroundResource(R.drawable.button_orange);
                    }else{
                        submitBtn.setEnabled(false);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.black_999));
                        submitBtn.setBackgroundResource(R.drawable.button_gray);
                    }
                }else{
                    if(isHaveCheck){
                        submitBtn.setEnabled(true);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.whitefont));
                        submitBtn.setBackgroundResource(R.drawable.button_orange);
                    }else{
                        submitBtn.setEnabled(false);
                        submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.black_999));
                        submitBtn.setBackgroundResource(R.drawable.button_gray);
                    }
                }
            }
        });

        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Builds a comma-separated list of ids that are not original members. Example:
                // originals A and B with selection A, B, C and D give "C,D," before the trailing
                // comma is cut.
                StringBuilder stringBuilder=new StringBuilder();
                for (GroupInfoBean.DataBean.UsersBean usersBean : usersBeanList) {
                    boolean isHaveFlag=false;
                    if(srcUsersBeanList.size()>0){
                        for (GroupInfoBean.DataBean.UsersBean srcUsersBean : srcUsersBeanList) {
                            if(srcUsersBean.getUserId().equals(usersBean.getUserId())){
                                isHaveFlag=true;
                            }
                        }
                        if(!isHaveFlag){//如果原始列表包含了，则不重复增加
                            stringBuilder.append(usersBean.getUserId()).append(",");
                        }
                    }else{
                        stringBuilder.append(usersBean.getUserId()).append(",");
                    }
                }
                // Nothing new was chosen, so no request is sent.
                if(stringBuilder.length()==0){
                    DefaultToast.shortToast(x.app(),"请选择用户");
                    return;
                }
                // Creating needs a trimmed, non-empty group name; inviting uses groupId instead.
                // The substring drops the final comma.
                if (TextUtils.isEmpty(groupId)) {
                    if(TextUtils.isEmpty(groupNameEdit.getText().toString().trim())){
                        DefaultToast.shortToast(x.app(),"请输入群名称");
                        return;
                    }
                    createGroup(stringBuilder.substring(0,stringBuilder.length()-1));
                } else {
                    updateGroup(stringBuilder.substring(0,stringBuilder.length()-1));
                }
            }
        });

        cancelSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also hides this cancel label through the search watcher; the
                // screen then swaps back to the friend list and the submit button, while the
                // search results stay in their adapter.
                searchEdit.setText("");
                friendRv.setVisibility(View.VISIBLE);
                searchRv.setVisibility(View.GONE);
                searchSubmitBtn.setVisibility(View.GONE);
                submitBtn.setVisibility(View.VISIBLE);
            }
        });

        searchSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm leaves search mode exactly as cancel does; selections made in the
                // results are already in usersBeanList.
                searchEdit.setText("");
                friendRv.setVisibility(View.VISIBLE);
                searchRv.setVisibility(View.GONE);
                submitBtn.setVisibility(View.VISIBLE);
                searchSubmitBtn.setVisibility(View.GONE);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel label shows only while there is search text.
                if (TextUtils.isEmpty(s)) {
                    cancelSearchTv.setVisibility(View.GONE);
                } else {
                    cancelSearchTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the trimmed group name, an empty picture and the comma-separated ids; the map is
     * cleared first so parameters from earlier requests, such as cpage, are not sent along.
     */
    private void createGroup(String users) {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        map.put("groupName", groupNameEdit.getText().toString().trim());
        map.put("groupPic","");
        map.put("relateUser", users);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/createGroup.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing the session marker text opens the login screen, and the
                // result is still parsed below.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                GroupCreateBean groupCreateBean = JSON.parseObject(result, GroupCreateBean.class);
                // Code 0 means success: a local broadcast goes out, the chat screen opens with the
                // new group id and the typed name, and this screen finishes.
                if (groupCreateBean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), groupCreateBean.getMessage());
                    Intent intent=new Intent();
                    // Reaches only receivers registered for this action in this app's process
                    // through LocalBroadcastManager.
                    intent.setAction("com.yiwugo.groupchat.updateuser");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    Intent intent2=new Intent(getApplicationContext(), GroupChatActivity.class);
                    intent2.putExtra("groupId",groupCreateBean.getData().getGroupId());
                    intent2.putExtra("groupTitle",groupNameEdit.getText().toString().trim());
                    startActivity(intent2);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(x.app(), groupCreateBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Once the activity is finishing, no views are touched.
                if (isFinishing()) return;
                if (loadingView != null) loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Invites the comma-separated new ids into groupId. On code 0 it broadcasts the same update
     * action and finishes with the right-side animation instead of opening a chat.
     */
    private void updateGroup(String users) {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        map.put("groupId", groupId);
        map.put("relateUser", users);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/inviteUser.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                DefaultResultBean updateGroupBean = JSON.parseObject(result, DefaultResultBean.class);
                if (updateGroupBean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), updateGroupBean.getMessage());
                    Intent intent=new Intent();
                    intent.setAction("com.yiwugo.groupchat.updateuser");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    DefaultToast.shortToast(x.app(), updateGroupBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFinishing()) return;
                if (loadingView != null) loadingView.setVisibility(View.GONE);
            }
        });
    }




    private void getData() {
        // Sends no request when User.uuid is empty.
        if (User.uuid.length() == 0) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        // Requests ten friends per page, for the current cFriendPage.
        map.put("cpage", cFriendPage);
        map.put("pageSize", 10);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/friendList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                GroupFriendListBean groupFriendListBean = JSON.parseObject(result, GroupFriendListBean.class);
                if (groupFriendListBean != null && refreshLayout != null) {
                    if (groupFriendListBean.getCode() == 0) {
                        // The total is refreshed on every page and drives the load-more check.
                        srcCount = groupFriendListBean.getData().getCount();
                        if(cFriendPage==1){
                            srcList.clear();
                            // srcList now refers to the list parsed from this page, while a new
                            // filtered list is built below for the adapter.
                            srcList = groupFriendListBean.getData().getResult().getCommon();
                            List<friendList.ResultBean.CommonBean> commonBeans=new ArrayList<>();
                            for (friendList.ResultBean.CommonBean commonBean : groupFriendListBean.getData().getResult().getCommon()) {
                                // Keeps a row only if both ids are non-empty, neither starts with
                                // "gp" and neither equals one of three fixed ids.
                                if(!TextUtils.isEmpty(commonBean.getFRIEND_ID())&&!TextUtils.isEmpty(commonBean.getUSER_ID())&&!commonBean.getFRIEND_ID().startsWith("gp")&&!commonBean.getUSER_ID().startsWith("gp")&&!commonBean.getFRIEND_ID().equals("jallatix_2194776")&&!commonBean.getUSER_ID().equals("jallatix_2194776")&&!commonBean.getFRIEND_ID().equals("jallatix_173")&&!commonBean.getUSER_ID().equals("jallatix_173")&&!commonBean.getFRIEND_ID().equals("test")&&!commonBean.getUSER_ID().equals("test")){
                                    // On page 1 a friend whose either side matches an original
                                    // member other than the current user is marked checked and
                                    // disabled, so the click guard treats it as fixed.
                                    if(srcUsersBeanList!=null&&srcUsersBeanList.size()>0){
                                        for (GroupInfoBean.DataBean.UsersBean srcUsersBean : srcUsersBeanList) {
                                            if(!User.userId.equals(srcUsersBean.getUserId())&&(commonBean.getFRIEND_ID().equals(srcUsersBean.getUserId())||commonBean.getUSER_ID().equals(srcUsersBean.getUserId()))){
                                                commonBean.setCheck(true);
                                                commonBean.setDisable(true);//禁用
                                            }
                                        }
                                    }
                                    commonBeans.add(commonBean);
                                }
                            }
                            friendListAdapter.setNewData(commonBeans);
                        }else{
                            // Later pages append the raw rows to srcList for the count check
                            // before filtering.
                            srcList.addAll(groupFriendListBean.getData().getResult().getCommon());
                            List<friendList.ResultBean.CommonBean> commonBeans=new ArrayList<>();
                            for (friendList.ResultBean.CommonBean commonBean : groupFriendListBean.getData().getResult().getCommon()) {
                                if(!TextUtils.isEmpty(commonBean.getFRIEND_ID())&&!TextUtils.isEmpty(commonBean.getUSER_ID())&&!commonBean.getFRIEND_ID().startsWith("gp")&&!commonBean.getUSER_ID().startsWith("gp")&&!commonBean.getFRIEND_ID().equals("jallatix_2194776")&&!commonBean.getUSER_ID().equals("jallatix_2194776")&&!commonBean.getFRIEND_ID().equals("jallatix_173")&&!commonBean.getUSER_ID().equals("jallatix_173")&&!commonBean.getFRIEND_ID().equals("test")&&!commonBean.getUSER_ID().equals("test")){
                                    // Here rows are matched against the current selection and
                                    // marked checked only, not disabled.
                                    if(usersBeanList!=null&&usersBeanList.size()>0){
                                        for (GroupInfoBean.DataBean.UsersBean usersBean : usersBeanList) {
                                            if(!User.userId.equals(usersBean.getUserId())&&(commonBean.getFRIEND_ID().equals(usersBean.getUserId())||commonBean.getUSER_ID().equals(usersBean.getUserId()))){
                                                commonBean.setCheck(true);
                                            }
                                        }
                                    }
                                    commonBeans.add(commonBean);
                                }
                            }
                            friendListAdapter.addData(commonBeans);
                        }
                    }
                    // Ends the matching spinner; page 1 also hides the keyboard.
                    if (cFriendPage == 1) {
                        refreshLayout.finishRefresh();
                        if(inputMethodManager!=null&&getWindow()!=null){
                            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFinishing()) return;
                if (refreshLayout != null) {
                    // On failure only the refresh layout's spinner is ended, chosen by the same
                    // page test.
                    if (cFriendPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    private void getSearchData(String s) {
        // An empty query shows a toast and sends no request.
        if (TextUtils.isEmpty(s)) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        // The trimmed text is sent as the nick parameter, together with the current search page.
        map.put("nick", s);
        map.put("cpage", cSearchPage);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/message/searchUser.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                // Every successful search switches the screen into search mode: friend list and
                // submit hidden, results list and confirm shown.
                friendRv.setVisibility(View.GONE);
                searchRv.setVisibility(View.VISIBLE);
                searchSubmitBtn.setVisibility(View.VISIBLE);
                submitBtn.setVisibility(View.GONE);
                SearchChatFriendBean groupFriendBean = JSON.parseObject(result, SearchChatFriendBean.class);
                if (groupFriendBean != null && refreshLayout != null) {
                    SearchChatFriendBean.DataEntity dataEntity = groupFriendBean.getData();
                    List<SearchChatFriendBean.DataEntity.UserListEntity> userList = dataEntity.getUserList();
                    searchCount = dataEntity.getTotalCount();
                    // Results already in the selection are marked checked by userId so their radio
                    // icons show as on.
                    if(usersBeanList!=null&&usersBeanList.size()>0){
                        for (SearchChatFriendBean.DataEntity.UserListEntity userListEntity : userList) {
                            for (GroupInfoBean.DataBean.UsersBean usersBean : usersBeanList) {
                                if(userListEntity.getUserId().equals(usersBean.getUserId())){
                                    userListEntity.setCheck(true);
                                }
                            }
                        }
                    }
                    // Page 1 replaces the results and later pages append them, matching the
                    // counter reset in the keyboard listener.
                    if (cSearchPage == 1) {
                        searchListAdapter.setNewData(userList);
                    } else {
                        searchListAdapter.addData(userList);
                    }

                    if (cSearchPage == 1) {
                        refreshLayout.finishRefresh();
                        if(inputMethodManager!=null&&getWindow()!=null){
                            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFinishing()) return;
                if (refreshLayout != null) {
                    if (cSearchPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }


    /**
     * Binds friend rows; a full bind draws the radio icon, name, official badge and avatar, and a
     * payload bind only redraws the icon.
     */
    public class FriendListAdapter extends BaseQuickAdapter<friendList.ResultBean.CommonBean,BaseViewHolder>{

        public FriendListAdapter(){
            super(R.layout.adapter_group_chat_friend_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, friendList.ResultBean.CommonBean s) {
            if(s.isCheck()){
                baseViewHolder.setImageResource(R.id.imageView47,R.drawable.radiobutton_yuan_on);
            }else{
                baseViewHolder.setImageResource(R.id.imageView47,R.drawable.radiobutton_yuan_off);
            }
            // Uses the same side rule as the click handler, so the row shows the other party
            // rather than the current user.
            boolean isSelf = User.userId.equals(s.getFRIEND_ID());
            String name = "", avatar = "";
            if (isSelf) {
                // Name falls back from label to nick to id. Example: an empty label with a
                // non-empty nick shows the nick.
                name = TextUtils.isEmpty(s.getUSER_LABEL()) ? (TextUtils.isEmpty(s.getUSER_NICK()) ? s.getUSER_ID() : s.getUSER_NICK()) : s.getUSER_LABEL();
                if (s.getUSER_PHOTO() != null && s.getUSER_PHOTO().length() > 0) {
                    avatar = s.getUSER_PHOTO();
                }
            } else {
                name = TextUtils.isEmpty(s.getFRIEND_LABEL()) ? (TextUtils.isEmpty(s.getFRIEND_NICK()) ? s.getFRIEND_ID() : s.getFRIEND_NICK()) : s.getFRIEND_LABEL();
                if (s.getFRIEND_PHOTO() != null && s.getFRIEND_PHOTO().length() > 0) {
                    avatar = s.getFRIEND_PHOTO();
                }
            }
            TextView tv=baseViewHolder.getView(R.id.textView259);
            tv.setText(name);
            // Rows are recycled, so any badge left by a previous row is cleared before the
            // official-list check may add it again.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // If the other party's id is in the official list, a badge is drawn to the right of
            // the name with 12 pixels of padding.
            String id=s.getFRIEND_ID().equals(User.userId) ? s.getUSER_ID() : s.getFRIEND_ID();
            if (MyString.Official_customer_service_all_list.contains(id)) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.chat_icon_guanfang);
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                tv.setCompoundDrawablePadding(12);
            }
            // avatar stays empty when there is no photo; the error drawable is shown when loading
            // fails.
            Glide.with(x.app()).load(MyString.getGlideUrl(avatar,100)).error(R.drawable.userinfo_faceimg_bg).into((ImageView) baseViewHolder.getView(R.id.imageView48));
        }

        @Override
        protected void convertPayloads(BaseViewHolder helper, friendList.ResultBean.CommonBean item, List<Object> payloads) {
            // Only the "check_change" payload is handled: the radio icon is swapped and the name
            // and avatar are left as they are.
            for (Object payload : payloads) {//通过payloads处理item中某个局部刷新
                if(payload != null && "check_change".equals(payload.toString())){
                    if(item.isCheck()){
                        helper.setImageResource(R.id.imageView47,R.drawable.radiobutton_yuan_on);
                    }else{
                        helper.setImageResource(R.id.imageView47,R.drawable.radiobutton_yuan_off);
                    }
                }
            }
        }
    }

    /**
     * Binds search results into the same row layout as friends, taking the name and avatar
     * straight from each result.
     */
    public class SearchListAdapter extends BaseQuickAdapter<SearchChatFriendBean.DataEntity.UserListEntity,BaseViewHolder>{

        public SearchListAdapter(){
            super(R.layout.adapter_group_chat_friend_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SearchChatFriendBean.DataEntity.UserListEntity s) {
            if(s.isCheck()){
                baseViewHolder.setImageResource(R.id.imageView47,R.drawable.radiobutton_yuan_on);
            }else{
                baseViewHolder.setImageResource(R.id.imageView47,R.drawable.radiobutton_yuan_off);
            }
            TextView tv = baseViewHolder.getView(R.id.textView259);
            tv.setText(s.getUserName());
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            String userId = s.getUserId();
            if (MyString.Official_customer_service_all_list.contains(userId)) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.chat_icon_guanfang);
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                tv.setCompoundDrawablePadding(12);
            }
            Glide.with(x.app()).load(MyString.getGlideUrl(s.getAvatar(),100)).error(R.drawable.userinfo_faceimg_bg).into((ImageView) baseViewHolder.getView(R.id.imageView48));
        }

        @Override
        protected void convertPayloads(BaseViewHolder helper, SearchChatFriendBean.DataEntity.UserListEntity item, List<Object> payloads) {
            // Handles the same "check_change" payload as the friend adapter.
            for (Object payload : payloads) {//通过payloads处理item中某个局部刷新
                if(payload != null && "check_change".equals(payload.toString())){
                    if(item.isCheck()){
                        helper.setImageResource(R.id.imageView47,R.drawable.radiobutton_yuan_on);
                    }else{
                        helper.setImageResource(R.id.imageView47,R.drawable.radiobutton_yuan_off);
                    }
                }
            }
        }
    }


    /**
     * Shows only the avatar of each selected user in the horizontal strip, falling back to the
     * default face image when loading fails.
     */
    public class CheckedListAdapter extends BaseQuickAdapter<GroupInfoBean.DataBean.UsersBean,BaseViewHolder>{

        public CheckedListAdapter(){
            super(R.layout.adapter_group_chat_check_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GroupInfoBean.DataBean.UsersBean s) {
            Glide.with(x.app()).load(MyString.getGlideUrl(s.getUserPicture(),100)).error(R.drawable.userinfo_faceimg_bg).into((ImageView) baseViewHolder.getView(R.id.group_chat_info_avater_iv));
        }
    }
}
