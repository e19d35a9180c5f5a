/*
 * Lets the signed-in seller manage delegated operation accounts through two panels in one screen:
 * a bound-account list (bindLayout) and a search panel (unBindLayout). getBindData loads the bound
 * accounts into dyyUserBean and the bind adapter, then shows the bound panel. The add button swaps
 * to the search panel, where getData finds users by account or phone and the user picks exactly
 * one. The bind button opens DongdongShouquanActivity's edit screen through bindResult, and every
 * return from that screen reloads the bound list. Each request toggles the shared loadinView
 * overlay, and a body containing the session marker redirects to login and closes this screen.
 */
package com.jallatix.dyy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * @Description: 咚咚运营服务
 */
public class DongdongShouquanActivity extends BaseActivty {

    /**
     * Shared loading overlay: each request shows it before sending and hides it again in both
     * onSuccess and onError.
     */
    private LinearLayout loadinView;
    private FrameLayout bindLayout;
    private LinearLayout bindHintLayout;
    private FrameLayout unBindLayout;
    private ImageView searchBtn;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private UserListAdapter userListAdapter;
    private Button bindBtn;
    private TextView shouquanTv;
    private Button addBtn;
    private RecyclerView bindRv;
    private BindUserListAdapter bindUserListAdapter;
    /**
     * Replaced by every successful getBindData parse; unbind and remark editing index its users
     * list with adapter positions, which line up because the bind adapter is filled from that same
     * list.
     */
    private DongdongDyyUserBean dyyUserBean; //已经绑定过的代运营账号信息
    /**
     * Registered in setActivityResult; its callback ignores the result code, so any return from
     * the edit screen, saved or cancelled, triggers a reload of the bound list.
     */
    private ActivityResultLauncher<Intent> bindResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongdong_shouquan_layout);
        TextView title = findViewById(R.id.layout_top_title);
        title.setText("代运营服务");
        loadinView = findViewById(R.id.loading_view);
        bindLayout = findViewById(R.id.dyy_bind_layout);
        bindHintLayout = findViewById(R.id.bind_user_hint_layout);
        unBindLayout = findViewById(R.id.dyy_unbind_layout);
        searchBtn = findViewById(R.id.search_user_btn);
        shouquanTv = findViewById(R.id.search_user_shouquan_tv);
        // OnMultiClickListener wraps the click; resetting the no-more-data flag before searching
        // keeps a previous search's end state from carrying over.
        searchBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //搜索
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        searchEdit = findViewById(R.id.search_user_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the soft keyboard's search action and a hardware Enter key; event
                // is null for IME actions, hence the null check before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//判断是否是搜索键
                    //搜索点击事件
                    refreshLayout.resetNoMoreData();
                    getData();
                    // Returning true consumes the action so the keyboard does not also apply its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        addBtn = findViewById(R.id.search_user_add_btn);
        //继续添加客服
        addBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The limit is checked against the rows currently shown in the bound list; at
                // three or more the search panel is never opened.
                if (bindUserListAdapter.getData().size() >= 3) {
                    //最多绑定3个代运营账号
                    DefaultToast.shortToast(x.app(), "客服账号已达到上限");
                    return;
                }
                setUnBindData();
            }
        });
        bindBtn = findViewById(R.id.search_user_bind_btn);
        refreshLayout = findViewById(R.id.search_refresh_layout);
        recyclerView = findViewById(R.id.search_user_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        userListAdapter = new UserListAdapter();
        recyclerView.setAdapter(userListAdapter);
        // Load-more and refresh are both switched off, so searches run only from the search button
        // or the keyboard; getData always asks for page 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        refreshLayout.setEnableRefresh(false);
        bindBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Takes the first checked result; the item click listener keeps at most one row
                // checked, so this is the user's single choice.
                int len = userListAdapter.getData().size();
                DongdongSearchUserBean.DataBean.UserListBean listBean = null;
                for (int i = 0; i < len; i++) {
                    if (userListAdapter.getData().get(i).isCheck()) {
                        listBean = userListAdapter.getData().get(i);
                        break;
                    }
                }
                if (listBean == null) {
                    DefaultToast.shortToast(x.app(), "请先选择要绑定的用户");
                    return;
                }
                //判断是否绑定过
                boolean isExist = false;
                // Duplicate check compares each bound account's appointId with the chosen result's
                // userId; a match stops here with a toast instead of opening the edit screen.
                if (bindUserListAdapter.getData().size() > 0) {
                    for (DongdongDyyUserBean.DataBean.UsersBean bean1 : bindUserListAdapter.getData()) {
                        if (bean1.getAppointId().equals(listBean.getUserId())) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (isExist) {
                    //该用户已经绑定过了
                    DefaultToast.shortToast(x.app(), "已经绑定该用户");
                    return;
                }
                // The new UsersBean is built only from search-result fields (login id, user id as
                // appointId, name, avatar) and carries no server id; the edit screen receives it
                // as the "user" extra.
                DongdongDyyUserBean.DataBean.UsersBean usersBean = new DongdongDyyUserBean.DataBean.UsersBean();
                usersBean.setLoginId(listBean.getLoginId());
                usersBean.setAppointId(listBean.getUserId());
                usersBean.setUserName(listBean.getUserName());
                usersBean.setPhoto(listBean.getAvatar());
                Intent intent = new Intent(x.app(), DongdongShouquanEditActivity.class);
                intent.putExtra("user", usersBean);
                bindResult.launch(intent);
                DongdongShouquanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Selecting a row clears every other row, so exactly one is checked. Example: with four
        // results and a tap on index 2, rows 0, 1 and 3 become unchecked, row 2 checked, and four
        // partial updates are posted.
        userListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                //选择要绑定的
                int len = userListAdapter.getData().size();
                for (int i = 0; i < len; i++) {
                    if (pos == i) {
                        userListAdapter.getData().get(i).setCheck(true);
                    } else {
                        userListAdapter.getData().get(i).setCheck(false);
                    }
                    // The "check_change" payload routes each update to convertPayloads, which
                    // swaps only the check icon instead of rebinding name and avatar.
                    userListAdapter.notifyItemChanged(i, "check_change");
                }
            }
        });

        bindRv = findViewById(R.id.bind_rv);
        bindRv.setLayoutManager(new LinearLayoutManager(x.app()));
        bindUserListAdapter = new BindUserListAdapter();
        bindRv.setAdapter(bindUserListAdapter);
        bindUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                // textView226 and textView227 are registered as child-click targets in
                // BindUserListAdapter.convert, which is why their clicks arrive here.
                if (view.getId() == R.id.textView226) {//解除绑定
                    new AlertDialog.Builder(DongdongShouquanActivity.this).setTitle("确认").setMessage("确认解除吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The guard requires a successful, non-empty last load; the id
                                    // is then read from dyyUserBean at the same position as the
                                    // tapped row.
                                    if (dyyUserBean != null && dyyUserBean.getCode() == 0 && dyyUserBean.getData().getUsers().size() > 0) {
                                        String dyyId = dyyUserBean.getData().getUsers().get(pos).getId();
                                        unBindUser(dyyId);
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setCancelable(false).show();
                } else if (view.getId() == R.id.textView227) {//编辑
                    Intent intent = new Intent(x.app(), DongdongShouquanEditActivity.class);
                    // The cast selects the Serializable putExtra overload for the existing bound
                    // entry, so the edit screen opens with its current values.
                    intent.putExtra("user", (Serializable) bindUserListAdapter.getData().get(pos));
                    bindResult.launch(intent);
                    DongdongShouquanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // Runs before setActivityResult, which is fine because bindResult is only used from click
        // handlers that fire after onCreate has finished.
        getBindData();

        setActivityResult();

    }

    private void setActivityResult() {
        // registerForActivityResult has to run while the activity is being created, which is why
        // it is called from onCreate rather than at click time.
        bindResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        getBindData();
                    }
                });
    }

    /**
     * 搜索用户
     */
    private void getData() {
        // Blank or whitespace-only input stops with a toast and sends nothing; the trimmed text is
        // also what goes out as "nick".
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            DefaultToast.shortToast(x.app(), "请输入账号/手机号");
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/dddyy/searchUser.htm";

        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("cpage", 1);//第一页
        stringObjectMap.put("nick", searchEdit.getText().toString().trim());//账号/手机号
        stringObjectMap.put("uuid", User.uuid);
        stringObjectMap.put("version", "1");
        loadinView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, stringObjectMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
                // The session check looks for the marker text in the raw body before any JSON
                // parsing. On a match the screen is replaced by the login screen and
                // nothing else runs.
                if (result.indexOf("sessionId参数") >= 0) {//登录已经过期
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(DongdongShouquanActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    DongdongShouquanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                DongdongSearchUserBean bean = JSON.parseObject(result, DongdongSearchUserBean.class);
                // Only code 0 counts as success; any other code shows the server message and
                // leaves the current results list and bind button unchanged.
                if (bean.getCode() == 0) {
                    //搜索成功
                    if (bean.getData().getUserList().size() == 0) {//没有搜索结果
                        DefaultToast.shortToast(x.app(), "暂无搜索结果");
                        refreshLayout.setVisibility(View.GONE);
                        bindBtn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.black_999));
                        bindBtn.setEnabled(false);
                    } else {
                        //有搜索结果
                        bindBtn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.orangefont));
                        bindBtn.setEnabled(true);
                        //隐藏软键盘
                        hideKeyboard(searchEdit);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    // Replacing the data in both branches drops old results together with their
                    // check marks, so a new search always starts with nothing selected.
                    userListAdapter.setNewData(bean.getData().getUserList());
                    refreshLayout.finishRefresh();
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @Description: 给选中的用户添加对应的运营服务账号
     */
    @Deprecated
    private void bindUserData() {
        // Deprecated path that adds the checked user directly on the server without the edit
        // screen; it is not called from the shown code.
        int len = userListAdapter.getData().size();
        boolean check = false;
        String userId = "";
        for (int i = 0; i < len; i++) {
            check = userListAdapter.getData().get(i).isCheck();
            if (check) {
                userId = userListAdapter.getData().get(i).getUserId();
                break;
            }
        }
        // check keeps the value from the last row examined, so it is true only when the loop broke
        // on a checked row; an empty list also leaves it false.
        if (!check) {
            DefaultToast.shortToast(x.app(), "请先选择要绑定的用户");
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/dddyy/addone.htm";
        Map<String, Object> map = new HashMap<>();
        // Sends an empty remark together with the chosen user's id as appointId; on code 0 the
        // bound list is reloaded.
        map.put("remark", "");
        map.put("appointId", userId);
        map.put("uuid", User.uuid);
        loadinView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
                // Same session-expiry handling as in getData: login screen, then this activity
                // closes.
                if (result.indexOf("sessionId参数") >= 0) {//登录已经过期
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(DongdongShouquanActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    DongdongShouquanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    //添加成功
                    getBindData();
                } else {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取已经绑定的运行账号
     */
    private void getBindData() {
        // Loads the bound accounts; the parsed response is kept in dyyUserBean for later unbind
        // and remark actions by position.
        String url = MyString.APP_SERVER_PATH + "login/dddyy/v2/operations.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        loadinView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {//登录已经过期
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(DongdongShouquanActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    DongdongShouquanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                dyyUserBean = JSON.parseObject(result, DongdongDyyUserBean.class);
                // With code 0 but no data object nothing is redrawn and the panel visibility stays
                // as it was.
                if (dyyUserBean.getCode() == 0) {
                    if (dyyUserBean.getData() != null) {
                        bindUserListAdapter.setNewData(dyyUserBean.getData().getUsers());
                        // Always switches to the bound panel, which is how the search panel closes
                        // after returning from the edit screen.
                        setBindData();
                    }
                } else {
                    // A failed load shows a non-cancelable dialog whose only button closes the
                    // screen, because neither panel can work without the bound list.
                    new AlertDialog.Builder(DongdongShouquanActivity.this).setMessage(dyyUserBean.getMessage())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DongdongShouquanActivity.this.finish();
                                }
                            }).setCancelable(false).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @Description: 返回
     */
    @Override
    public void goBack(View view) {
        // From the search panel, back returns to the bound list only when at least one account is
        // bound; with none there is no list to return to, so the screen closes.
        if (unBindLayout.getVisibility() == View.VISIBLE && bindUserListAdapter.getData().size() > 0) {//搜索页面
            setBindData();
        } else {
            finish();
            DongdongShouquanActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same logic as the title-bar back button; goBack does not
        // use its view argument.
        goBack(null);
    }

    /**
     * @Description: 已绑定界面
     */
    private void setBindData() {
        bindLayout.setVisibility(View.VISIBLE);
        unBindLayout.setVisibility(View.GONE);
        // At three or more the add button gets the grey background; the click still reaches its
        // listener, which then refuses with a toast.
        if (bindUserListAdapter.getData().size() >= 3) {
            addBtn.setBackgroundResource(R.drawable.button_defont);
        } else {
            addBtn.setBackgroundResource(R.drawable.button_blue_2);
        }
        // The hint is shown only when nothing is bound, giving the empty bound panel something to
        // display.
        if (bindUserListAdapter.getData().size() == 0) {
            bindHintLayout.setVisibility(View.VISIBLE);
        } else {
            bindHintLayout.setVisibility(View.GONE);
        }
        // Counter shows the bound count out of three, e.g. two bound accounts read "代运营账号 2/3".
        shouquanTv.setText(String.format("代运营账号 %s/3", bindUserListAdapter.getData().size()));

    }

    /**
     * @Description: 未绑定界面
     */
    private void setUnBindData() {
        bindLayout.setVisibility(View.GONE);
        unBindLayout.setVisibility(View.VISIBLE);

        // Clearing the input and the results means the search panel always opens empty, with no
        // row checked.
        searchEdit.setText("");
        userListAdapter.setNewData(new ArrayList<DongdongSearchUserBean.DataBean.UserListBean>());
    }

    /**
     * @Description: 解除绑定
     */
    private void unBindUser(String dyyid) {
        // Removes one bound account by its server id (the bound entry's id, not appointId).
        String url = MyString.APP_SERVER_PATH + "login/dddyy/removeone.htm";
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("id", dyyid);
        stringObjectMap.put("uuid", User.uuid);

        loadinView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, stringObjectMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {//登录已经过期
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(DongdongShouquanActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    DongdongShouquanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean res = JSON.parseObject(result, DefaultResultBean.class);
                // On success the stored list is cleared and the whole screen closes rather than
                // refreshing the list.
                if (res.getCode() == 0) {
                    dyyUserBean = null;
                    finish();
                } else {
                    DefaultToast.shortToast(x.app(), res.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 编辑备注
     */
    private void editReamrkDialog(int pos) {
        final Dialog dialog1 = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.alterdialog_dyy_remark_layout, null);

        dialog1.setContentView(view1);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        // Dialog width is the screen width minus DensityUtil.dip2px(72); e.g. for a 1080-wide
        // screen with dip2px returning 216, the width is 864, and height wraps the content.
        int width = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 72); //设置dialog的宽度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();

        dialog1.getWindow().setAttributes(params);
        // This second setContentView call applies the computed width to the content view; the
        // first call had no layout params.
        dialog1.setContentView(view1, layoutParams);
        dialog1.getWindow().setGravity(Gravity.CENTER);

        TextView countTv = view1.findViewById(R.id.textView224);
        EditText remarkEdt = view1.findViewById(R.id.editTextTextPersonName8);

        // Prefills the remark and its counter only when the last load succeeded and has entries;
        // otherwise the field starts empty and the counter keeps its layout text.
        if (dyyUserBean != null && dyyUserBean.getCode() == 0 && dyyUserBean.getData().getUsers().size() > 0) {
            remarkEdt.setText(dyyUserBean.getData().getUsers().get(pos).getRemarks());
            countTv.setText(String.format("%s/200字", remarkEdt.getText().length()));
        }

        remarkEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Updates the counter after each change, e.g. 12 characters shows "12/200字";
                    // this code only updates the counter and does not trim the text.
                    countTv.setText(String.format("%s/200字", s.length()));
                }

            }
        });
        Button cancelBtn = view1.findViewById(R.id.button26);

        Button confirmBtn = view1.findViewById(R.id.button25);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so a failure shows up only as a
                // toast from saveUserRemark.
                dialog1.dismiss();
                //保存备注
                if (dyyUserBean != null && dyyUserBean.getCode() == 0 && dyyUserBean.getData().getUsers().size() > 0) {
                    saveUserRemark(pos, dyyUserBean.getData().getUsers().get(pos).getId(), remarkEdt.getText().toString());
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * @Description: 保存编辑的用户备注
     */
    private void saveUserRemark(int postsion, String dyyid, String content) {
        // Saves the remark for one bound account by its server id; postsion locates the matching
        // entry in dyyUserBean.
        String url = MyString.APP_SERVER_PATH + "login/dddyy/editremark.htm";
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("id", dyyid);
        stringObjectMap.put("remark", content);
        stringObjectMap.put("uuid", User.uuid);

        loadinView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, stringObjectMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {//登录已经过期
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(DongdongShouquanActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    DongdongShouquanActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                DefaultResultBean result1 = JSON.parseObject(result, DefaultResultBean.class);
                if (result1.getCode() == 0) {
                    // On success the stored entry gets the new text and only that row is redrawn,
                    // where convert shows it after the "备注：" prefix.
                    dyyUserBean.getData().getUsers().get(postsion).setRemarks(content);
                    bindUserListAdapter.notifyItemChanged(postsion);
                } else {
                    DefaultToast.shortToast(x.app(), result1.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadinView != null)
                    loadinView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 查询用户适配器
     */
    public class UserListAdapter extends BaseQuickAdapter<DongdongSearchUserBean.DataBean.UserListBean, BaseViewHolder> {

        public UserListAdapter() {
            // Each row uses the search-result item layout; the check icon, name, login id and
            // avatar are filled in convert.
            super(R.layout.adapter_dongdong_dyy_userinfo_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DongdongSearchUserBean.DataBean.UserListBean item) {
            ImageView imageView = helper.getView(R.id.imageView36);
            // The icon mirrors the item's check flag so rows rebound while scrolling keep the
            // selection made by the item click listener.
            if (item.isCheck()) {
                imageView.setImageResource(R.drawable.icon_check);
            } else {
                imageView.setImageResource(R.drawable.check_yuan_off);
            }
            helper.setText(R.id.dyy_user_name_tv, item.getUserName());
            // The login id is shown in parentheses after the name, e.g. "(abc123)".
            helper.setText(R.id.dyy_user_id_tv, String.format("(%s)", item.getLoginId()));
            ImageView headImg = helper.getView(R.id.dyy_user_avater_iv);
            // The avatar URL passes through MyString.getGlideUrl with 100; if the load fails Glide
            // shows the default face image.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getAvatar(), 100)).error(R.drawable.userinfo_faceimg_bg).into(headImg);

        }

        @Override
        protected void convertPayloads(BaseViewHolder helper, DongdongSearchUserBean.DataBean.UserListBean item, List<Object> payloads) {
            // Partial rebinding: only the "check_change" payload is handled, and it only swaps the
            // check icon.
            for (Object pad : payloads) {
                if (pad != null && "check_change".equals(pad.toString())) {
                    if (item.isCheck()) {
                        helper.setImageResource(R.id.imageView36, R.drawable.icon_check);
                    } else {
                        helper.setImageResource(R.id.imageView36, R.drawable.check_yuan_off);
                    }
                }
            }
        }

    }

    /**
     * @Description: 绑定的代运营用户数据适配器
     */
    public class BindUserListAdapter extends BaseQuickAdapter<DongdongDyyUserBean.DataBean.UsersBean, BaseViewHolder> {

        public BindUserListAdapter() {
            // Rows use the bound-account layout, which has the edit (textView227) and unbind
            // (textView226) buttons.
            super(R.layout.adapter_dongdong_shouquan_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DongdongDyyUserBean.DataBean.UsersBean bean) {
            // Registering both buttons as child clicks sends their taps to the
            // OnItemChildClickListener set up in onCreate.
            helper.addOnClickListener(R.id.textView227);
            helper.addOnClickListener(R.id.textView226);
            // An empty or null remark clears the line so a recycled row cannot show another
            // account's remark.
            if (!TextUtils.isEmpty(bean.getRemarks())) {
                helper.setText(R.id.textView225, String.format("备注：%s", bean.getRemarks()));
            } else {
                helper.setText(R.id.textView225, "");
            }
            helper.setText(R.id.dyy_user_name_tv, bean.getUserName());
            helper.setText(R.id.dyy_user_login_tv, String.format("(%s)", bean.getLoginId()));

            // Builds the permission summary from the flags equal to 1, joined with "、". Example:
            // product=1, orders=0, dd=1 gives "商品发布及管理、咚咚聊天服务"; with no flag set, the row shows
            // just "权限：".
            StringBuilder quanxian = new StringBuilder();
            if (bean.getProduct() == 1) {
                quanxian.append("商品发布及管理");
            }
            if (bean.getOrders() == 1) {
                if (quanxian.length() > 0) {
                    quanxian.append("、订单管理");
                } else {
                    quanxian.append("订单管理");
                }
            }

            if (bean.getDd() == 1) {
                if (quanxian.length() > 0) {
                    quanxian.append("、咚咚聊天服务");
                } else {
                    quanxian.append("咚咚聊天服务");
                }
            }

            helper.setText(R.id.dyy_user_quanxian_tv, String.format("%s%s", "权限：", quanxian));

            ImageView headImg = helper.getView(R.id.dyy_user_avater_iv);
            // Same avatar loading as the search list, using the bound entry's photo field.
            Glide.with(x.app()).load(MyString.getGlideUrl(bean.getPhoto(), 100)).error(R.drawable.userinfo_faceimg_bg).into(headImg);
        }
    }

}
