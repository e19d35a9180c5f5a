/*
 * Shows the VIP customers of one group, or of all customers when the "groupid" extra is empty,
 * loads them from the server and lists them with a letter side bar for jumping. A top menu renames
 * or deletes the group. Each row's menu sets the customer's remark name, edits the customer's
 * group membership or cancels the customer's VIP status. Requests go through XUtilsHttp with
 * User.uuid, and most changes, on code 0, send local refresh broadcasts and then reload, retitle
 * or close the screen. The raw list data and the adapter's rows share indexes, while
 * vipGroupBeanList and pageTag hold the set-group popup's state between its network callbacks.
 */
package com.jallatix.mycustomer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.model.VipDefaultResultBean;
import com.jallatix.chat.model.VipGroupAddBean;
import com.jallatix.chat.model.VipGroupListBean;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.mycustomer.adapter.VipCustomerAdapter;
import com.jallatix.mycustomer.bean.VipUeserBean;
import com.jallatix.mycustomer.view.SideBar;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.xutils.x;

/**
 * The request callbacks update views directly, so the views found in initView must exist before
 * any request starts.
 */
public class VipCustomerGroupListActivity extends BaseActivity {
    private TextView title;
    private ImageButton back;

    /**
     * Group id from the launching intent. Null or empty means the all-customers view, which
     * getData requests as vipGroupId "0" and which hides the group menu and the add button. It is
     * also the id that vipGroupUpdateName renames and vipGroupDelete deletes.
     */
    private String groupid;
    private String groupName;
    private RecyclerView sortListView;
    private VipCustomerAdapter mAdaptor;
    private SideBar sideBar;
    private TextView dialog;
    private ImageView img_top_more;
    private TextView recycler_view_empty;
    private LinearLayout loading_view;

    /**
     * Customers as parsed from the last successful list response. Its order matches the list that
     * filledData hands to the adapter, so an adapter row position indexes this list. Click
     * handlers rely on that to read fields such as buyerUserId, which filledData does not copy.
     */
    private List<VipUeserBean.Data> data = new ArrayList<>();

    // 用于动态存储字母列表的数据源
    private List<String> dynamicAlphabet = new ArrayList<>();

    /**
     * Bottom menu for the group itself, offering rename, delete and cancel. It is built once in
     * initView and shown from the top-right more button.
     */
    CreatePopuWindow popWindowMore;
    private TextView tv_add_vip_customer;
    private TextView tv_more_update_group_name;
    private TextView tv_more_delete_group;
    private TextView tv_more_cancle;

    /**
     * Kept as fields so the callbacks in vipGroupUpdateName and vipUserUpdateName can close the
     * dialog that started them. Each is replaced whenever its dialog is opened again.
     */
    Dialog editGroupNameDialog;
    Dialog editUserNameDialog;

    //VIP分组设置弹出框相关
    CreatePopuWindow popWindowVipGroup;
    /**
     * These views belong to popWindowVipGroup and are looked up again each time the set-group
     * popup is rebuilt, so after each rebuild they point at the newest popup.
     */
    private TextView tv_vip_cancel;
    private TextView tv_vip_title;
    private TextView tv_vip_add_group;
    private RecyclerView recy_vip_group;
    private EditText edit_vip_group_title;
    private TextView tv_vip_group_submit;
    //分组列表
    private List<VipGroupListBean.Data> vipGroupBeanList = new ArrayList<>();
    /**
     * A new adapter is created for each rebuilt set-group popup, but every one wraps the same
     * vipGroupBeanList, whose checked flags the submit button reads.
     */
    private VipGroupAdapter vipGroupAdapter;
    /**
     * Mode of the set-group popup. At 0 it shows the group checklist and submits membership; at 1
     * it shows the new-group name field and submits a new group. The cancel and submit buttons
     * branch on it, and vipGroupList sets it after each fetch.
     */
    private int pageTag = 0;
    private String vipUserId = "";

    /**
     * Registers the reload receiver, builds the views, then loads the list. initView must run
     * before getData because getData and its callback touch loading_view, the adapter and the side
     * bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_customer_group_list_layout);
        groupid = getIntent().getStringExtra("groupid");
        groupName = getIntent().getStringExtra("groupName");
        vipGroupBroadcast = new VipGroupBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rush_vip_group_list");
        // Stays registered for the activity's lifetime and is released in onDestroy. The filter
        // holds only "rush_vip_group_list", not the "rush_vip_group" or "rush_vip_user_list"
        // actions that this screen sends.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(vipGroupBroadcast, intentFilter);
        initView();
        getData();
    }

    /**
     * Finds the views, wires the side bar and row clicks, and builds the group menu once. The
     * per-customer popups are built later, on demand.
     */
    private void initView() {
        title = findViewById(R.id.layout_top_title);
        back = findViewById(R.id.layout_top_btn);
        img_top_more = findViewById(R.id.img_top_more);
        sortListView = findViewById(R.id.lv_vip_customer);
        sideBar = findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // Touching a letter scrolls to the row position that the adapter returns for the letter's
        // first character. A result of -1 is treated as no match, and the list stays where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdaptor == null) return;
                int position = mAdaptor.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.scrollToPosition(position);
                }
            }
        });
        recycler_view_empty = findViewById(R.id.recycler_view_empty);
        tv_add_vip_customer = findViewById(R.id.tv_add_vip_customer);
        loading_view = findViewById(R.id.loading_view);

        title.setText(groupName);
        sortListView.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
        mAdaptor = new VipCustomerAdapter(this);
        sortListView.setAdapter(mAdaptor);
        // A row click opens the chat details, reading the user id from data because the adapter's
        // copies lack it. The row's more button opens the per-customer popup.
        mAdaptor.setOnItemClickListener(new VipCustomerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                intent.putExtra("userId", data.get(postion).getBuyerUserId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemMoreClick(View view, int postion) {
                Rect frame = new Rect();
                view.getGlobalVisibleRect(frame);
                // Decides which way the customer popup opens from the space between the screen
                // height and the row's visible bottom edge. With more than 200 it drops down,
                // otherwise it opens upward. For example, a screen height of 1920 and a row ending
                // at 1800 leave 120, so "up" is used.
                if (ScreenUtils.getScreenHeight(VipCustomerGroupListActivity.this) - frame.bottom > 200) {
                    popUpVipMoreDialog(view, postion, "down");
                } else {
                    popUpVipMoreDialog(view, postion, "up");
                }
            }
        });

        // Rename, delete and add-customer all need a group id, so the all-customers view hides the
        // two buttons that lead to them.
        if (TextUtils.isEmpty(groupid)) {
            img_top_more.setVisibility(View.GONE);
            tv_add_vip_customer.setVisibility(View.GONE);
        } else {
            img_top_more.setVisibility(View.VISIBLE);
            tv_add_vip_customer.setVisibility(View.VISIBLE);
        }

        // The group menu is inflated once and reused. Each of its actions dismisses it first, and
        // a successful rename dismisses it again.
        popWindowMore = new CreatePopuWindow(VipCustomerGroupListActivity.this, R.layout.alert_vip_bottom_more_dialog, R.id.pop_group_layout, R.style.AnimBottom, true);
        View morecontentView = popWindowMore.getView();
        tv_more_update_group_name = morecontentView.findViewById(R.id.tv_more_update_group_name);
        tv_more_delete_group = morecontentView.findViewById(R.id.tv_more_delete_group);
        tv_more_cancle = morecontentView.findViewById(R.id.tv_more_cancle);

        tv_more_update_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowMore.dismiss();
                setGroupNameDialog();
            }
        });
        tv_more_delete_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowMore.dismiss();
                // Deletion asks for confirmation first. The positive button re-checks groupid
                // because the delete request needs an id, and the negative button only closes the
                // dialog.
                new AlertDialog.Builder(VipCustomerGroupListActivity.this).setMessage("确定删除该分组吗？").setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(groupid)) {
                            vipGroupDelete(groupid);
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
        tv_more_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowMore.dismiss();
            }
        });

        // Shows the group menu at the bottom centre of the screen's root layout.
        img_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowMore.showAtLocation((View) findViewById(R.id.rel_vip_customer_group_list_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Opens the add-customer screen for this group, passing the same id. This list changes
        // only through getData calls from its own actions or from a "rush_vip_group_list"
        // broadcast.
        tv_add_vip_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VipCustomerGroupListActivity.this, VipCustomerAddListActivity.class);
                intent.putExtra("groupid", groupid);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    PopupWindow popVipMoreDialog;

    /**
     * Builds a new anchored popup for the customer at postion on each call and stores it in
     * popVipMoreDialog, which the button listeners use to close it. upOrDown picks the arrow image
     * and the offset. "up" shows the down triangle and lifts the popup above the anchor; any other
     * value drops it below with the up triangle.
     */
    private void popUpVipMoreDialog(View view, int postion, String upOrDown) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(x.app().LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.dialog_vip_user_more_layout, null, false);
        ImageView img_up_pop_triangle = contentView.findViewById(R.id.img_up_pop_triangle);
        ImageView img_down_pop_triangle = contentView.findViewById(R.id.img_down_pop_triangle);
        TextView tv_vip_set_user_remark = contentView.findViewById(R.id.tv_vip_set_user_remark);
        TextView tv_vip_set_user_group = contentView.findViewById(R.id.tv_vip_set_user_group);
        TextView tv_vip_cancle_user_vip = contentView.findViewById(R.id.tv_vip_cancle_user_vip);
        tv_vip_set_user_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark dialog is seeded with the raw remark, which may be empty, not with
                // the nickname fallback that the list shows.
                setUserNameDialog(postion, data.get(postion).getBuyerRemarkName());
                popVipMoreDialog.dismiss();
            }
        });
        tv_vip_set_user_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popVipMoreDialog.dismiss();
                // The set-group popup and its views are rebuilt each time, and the field
                // references are replaced. The popup is not shown here; it is shown at the end of
                // vipGroupList once the group list has loaded.
                popWindowVipGroup = new CreatePopuWindow(VipCustomerGroupListActivity.this, R.layout.alert_vip_group_bottom_dialog, R.id.pop_group_layout, R.style.AnimBottom, true);
                View popGroupView = popWindowVipGroup.getView();
                tv_vip_cancel = popGroupView.findViewById(R.id.tv_vip_cancel);
                tv_vip_title = popGroupView.findViewById(R.id.tv_vip_title);
                tv_vip_add_group = popGroupView.findViewById(R.id.tv_vip_add_group);
                recy_vip_group = popGroupView.findViewById(R.id.recy_vip_group);
                edit_vip_group_title = popGroupView.findViewById(R.id.edit_vip_group_title);
                tv_vip_group_submit = popGroupView.findViewById(R.id.tv_vip_group_submit);

                recy_vip_group.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
                // The new adapter wraps the shared vipGroupBeanList, so the later fetch only has
                // to refill that list and notify the adapter.
                vipGroupAdapter = new VipGroupAdapter(R.layout.item_dialog_vip_group_layout, vipGroupBeanList);
                recy_vip_group.setAdapter(vipGroupAdapter);

                tv_vip_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In the new-group form (1), cancel acts as back and restores the
                        // checklist without a request. In checklist mode (0), it closes the popup.
                        if (1 == pageTag) {
                            pageTag = 0;
                            tv_vip_cancel.setText("取消");
                            tv_vip_title.setText("设置分组");
                            tv_vip_add_group.setVisibility(View.VISIBLE);
                            recy_vip_group.setVisibility(View.VISIBLE);
                            edit_vip_group_title.setVisibility(View.GONE);
                        } else {
                            if (pageTag == 0) {
                                popWindowVipGroup.dismiss();
                            }
                        }
                    }
                });

                tv_vip_add_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches to the new-group form and clears the name field. The fetched
                        // groups and their check marks are kept for a return through cancel.
                        pageTag = 1;
                        tv_vip_cancel.setText("返回");
                        tv_vip_title.setText("新建分组");
                        tv_vip_add_group.setVisibility(View.GONE);
                        recy_vip_group.setVisibility(View.GONE);
                        edit_vip_group_title.setVisibility(View.VISIBLE);
                        edit_vip_group_title.setText("");

                    }
                });

                tv_vip_group_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In checklist mode, the ids of every checked group are gathered in list
                        // order. With nothing checked, an empty list is sent.
                        if (pageTag == 0) {
                            List<String> strings = new ArrayList<>();
                            if (vipGroupBeanList.size() > 0) {
                                for (int j = 0; j < vipGroupBeanList.size(); j++) {
                                    if (vipGroupBeanList.get(j).isChecked()) {
                                        strings.add(vipGroupBeanList.get(j).getId());
                                    }
                                }
                            }
                            // The target customer is the entry of data at postion, fixed when the
                            // row menu was opened.
                            vipUserUpdateGroup(data.get(postion).getId(), strings);
                        } else {
                            if (1 == pageTag) {
                                if (TextUtils.isEmpty(edit_vip_group_title.getText().toString())) {
                                    DefaultToast.shortToast(x.app(), "请输入分组名称");
                                    return;
                                }
                                // A non-empty name creates the group. vipGroupAdd then refetches
                                // the list, which now holds at least one group, so the popup
                                // returns to checklist mode.
                                vipGroupAdd(edit_vip_group_title.getText().toString(), postion);
                            }
                        }
                    }
                });

                // Loads the groups, marks the customer's current ones, picks the popup mode and
                // shows the popup.
                vipGroupList(postion);

            }
        });
        tv_vip_cancle_user_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popVipMoreDialog.dismiss();
                new AlertDialog.Builder(VipCustomerGroupListActivity.this).setMessage("确定取消该用户VIP吗？").setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        vipUserDelete(data.get(postion).getId());
                    }
                }).setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });

        // WRAP_CONTENT in both directions sizes the popup to its inflated layout. Being focusable
        // and outside-touchable lets a tap outside or the back key close it.
        popVipMoreDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popVipMoreDialog.setFocusable(true);
        popVipMoreDialog.setOutsideTouchable(true);
        popVipMoreDialog.update();

        if ("up".equals(upOrDown)) {
            img_up_pop_triangle.setVisibility(View.GONE);
            img_down_pop_triangle.setVisibility(View.VISIBLE);
            // The negative y offset, DensityUtils.dp2px of 120, lifts the popup from its default
            // place below the anchor so it sits over the row instead.
            popVipMoreDialog.showAsDropDown(view, 0, -DensityUtils.dp2px(x.app(), 120));
        } else {
            img_up_pop_triangle.setVisibility(View.VISIBLE);
            img_down_pop_triangle.setVisibility(View.GONE);
            popVipMoreDialog.showAsDropDown(view, 0, 0);
        }
        popVipMoreDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popVipMoreDialog.dismiss();
            }
        });
    }

    /**
     * Loads the customers for groupid, or "0" for all customers, and replaces data, the adapter
     * rows and the side bar letters together so their indexes stay aligned. It runs at start,
     * after the customer changes made on this screen, and on a "rush_vip_group_list" broadcast.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipUser/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        if (TextUtils.isEmpty(groupid)) {//全部客户
            map.put("vipGroupId", "0");
        } else {//对应分组
            map.put("vipGroupId", groupid);
        }
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                try {
                    // A response containing "sessionId参数" is taken as a lost login. The user is
                    // sent to LoginActivity and nothing else on the screen changes, including the
                    // empty view.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    // A null body, a parse failure or a null data array throws inside this try and
                    // ends in the "请求失败" toast. In the last case, data has already been cleared
                    // when addAll throws.
                    VipUeserBean vipUserBean = JSON.parseObject(result, VipUeserBean.class);
                    if (vipUserBean.getCode() == 0) {
                        data.clear();
                        data.addAll(vipUserBean.getData());
                        // The adapter gets copies with the display name and index letter filled
                        // in, while data keeps the server objects. Both lists have the same length
                        // and order.
                        mAdaptor.setDatas(filledData(data));
                        mAdaptor.notifyDataSetChanged();

                        dynamicAlphabet.clear();
                        // Side bar letters come from the same names as the row letters, in order
                        // of first appearance.
                        dynamicAlphabet.addAll(extractUniqueFirstLetters(data));
                        sideBar.setAlphabetList(dynamicAlphabet);
                    } else {
                        DefaultToast.shortToast(x.app(), vipUserBean.getMessage());
                    }
                    // The empty view follows data after every handled response, so on a non-zero
                    // code it reflects the previous list.
                    if (data.size() > 0) {
                        recycler_view_empty.setVisibility(View.GONE);
                    } else {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure only hides the spinner and shows the server error toast, and
                // the current list stays.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Makes a new display object for each customer, index by index, copying photo, id, nickname
     * and group ids. The shown name is the remark, or the nickname when the remark is empty. The
     * index letter is that name's head letter, with anything outside A–Z becoming "#". For
     * example, an empty remark with nickname "Tom" gives the name "Tom" and the letter "T".
     */
    private List<VipUeserBean.Data> filledData(List<VipUeserBean.Data> date) {
        List<VipUeserBean.Data> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            VipUeserBean.Data sortModel = new VipUeserBean.Data();
            sortModel.setBuyerPhoto(date.get(i).getBuyerPhoto());
            sortModel.setId(date.get(i).getId());
            sortModel.setBuyerNickName(date.get(i).getBuyerNickName());
            sortModel.setGroupIds(date.get(i).getGroupIds());
            sortModel.setBuyerRemarkName(!TextUtils.isEmpty(date.get(i).getBuyerRemarkName()) ? date.get(i).getBuyerRemarkName() : date.get(i).getBuyerNickName());
            String pinyin = getHeadChar(!TextUtils.isEmpty(date.get(i).getBuyerRemarkName()) ? date.get(i).getBuyerRemarkName() : date.get(i).getBuyerNickName());
            // Each branch of getHeadChar builds a one-character string, so substring(0, 1) stays
            // in range.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setName_alpha(sortString.toUpperCase());
            } else {
                sortModel.setName_alpha("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Returns the upper-cased head letter of a name from its first character only. A Chinese
     * character gives the first letter of its first pinyin4j reading, a Latin letter gives itself,
     * and anything else, including null or empty input, gives "#". For example, "张三" gives "Z",
     * "amy" gives "A" and "9号" gives "#".
     */
    public static String getHeadChar(String str) {
        if (str == null || str.isEmpty()) {
            return "#";
        }
        char firstChar = str.charAt(0);
        // pinyin4j returns null for a character that is not Chinese, which sends Latin letters and
        // other symbols to the later branches.
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(firstChar);
        String result = "";
        if (pinyinArray != null) {
            // Only the first letter of the first listed reading is used, so a character with
            // several readings is indexed by whichever reading comes first.
            result += pinyinArray[0].charAt(0);
        } else if (Pattern.compile("^[A-Za-z]$").matcher(String.valueOf(firstChar)).matches()) {
            result += firstChar;
        } else {
            result += "#";
        }
        return result.toUpperCase();
    }

    /**
     * 根据客户列表动态提取字母列表，并过滤掉重复字母
     */
    private List<String> extractUniqueFirstLetters(List<VipUeserBean.Data> dataList) {
        // Collects each distinct head letter once, in the order names first appear, using the same
        // remark-or-nickname choice as filledData. This method does not sort. For example, names
        // "李四", "Amy", "老王" and "#1" give L, A and #. The [A-Z#] check drops any result outside
        // those symbols.
        List<String> uniqueLetters = new ArrayList<>();

        for (VipUeserBean.Data data : dataList) {
            // 获取拼音
            String name = !TextUtils.isEmpty(data.getBuyerRemarkName()) ? data.getBuyerRemarkName() : data.getBuyerNickName();
            String pinyin = getHeadChar(name);

            // 检查首字母是否已经存在，不存在则添加
            // 过滤掉非英文字母和#的字母，不显示在列表中
            if (!uniqueLetters.contains(pinyin) && pinyin.matches("[A-Z#]")) {
                uniqueLetters.add(pinyin);
            }
        }

        return uniqueLetters;
    }

    /**
     * 添加分组
     *
     * @param groupName
     */
    private void vipGroupAdd(String groupName, int postion) {
        // Creates a group named groupName. On code 0 it shows the server message or a default,
        // then refetches the groups through vipGroupList so the new one appears in the checklist
        // for the customer at postion. A failure code leaves the popup in the new-group form with
        // the typed name still there.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipGroup/add.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("groupName", groupName);

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipGroupAddBean vipIsOpenBean = JSON.parseObject(reString, VipGroupAddBean.class);
                if (vipIsOpenBean.getCode() == 0) {
                    if (!TextUtils.isEmpty(vipIsOpenBean.getMessage())) {
                        DefaultToast.longToast(x.app(), vipIsOpenBean.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置成功！");
                    }
                    // vipGroupList also sets the popup mode and shows the popup again.
                    vipGroupList(postion);
                } else {
                    if (!TextUtils.isEmpty(vipIsOpenBean.getMessage())) {
                        DefaultToast.longToast(x.app(), vipIsOpenBean.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置失败！");
                    }
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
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

    /***
     * 设置客户分组
     * @param id
     * @param vipGroupIds
     */
    private void vipUserUpdateGroup(String id, List<String> vipGroupIds) {
        // Sends the checked group ids for one customer. On code 0 it shows the toast, sends a
        // refresh broadcast, reloads the list and closes the set-group popup. Otherwise the popup
        // stays open so the selection can be changed and sent again.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipUser/updateAllGroup.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);
        map.put("vipGroupIds", vipGroupIds);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipDefaultResultBean vipIsOpenBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipIsOpenBean.getCode() == 0) {
                    // For this endpoint, the success toast text is the response's data field, not
                    // its message.
                    DefaultToast.longToast(x.app(), vipIsOpenBean.getData());
                    Intent intent = new Intent();
                    // "rush_vip_group" is not in this activity's filter, so it reaches only other
                    // receivers. This screen refreshes itself through the getData call below.
                    intent.setAction("rush_vip_group");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    getData();
                    popWindowVipGroup.dismiss();
                } else {
                    if (!TextUtils.isEmpty(vipIsOpenBean.getMessage())) {
                        DefaultToast.longToast(x.app(), vipIsOpenBean.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置失败！");
                    }
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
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


    /**
     * 设置客户分组名称
     *
     * @param groupId
     * @param groupNamec
     */
    private void vipGroupUpdateName(String groupId, String groupNamec) {
        // Renames the current group. Only on code 0 do groupName and the title change, so a failed
        // rename leaves them, and the dialog, as they were. Success also sends both refresh
        // broadcasts, closes the rename dialog and the group menu, and hides the keyboard.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipGroup/updateGroupName.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", groupId);
        map.put("groupName", groupNamec);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipDefaultResultBean vipIsOpenBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipIsOpenBean.getCode() == 0) {
                    DefaultToast.longToast(x.app(), vipIsOpenBean.getData());
                    Intent intent = new Intent();
                    intent.setAction("rush_vip_group");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                    Intent intent1 = new Intent();
                    intent1.setAction("rush_vip_user_list");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
                    editGroupNameDialog.dismiss();
                    popWindowMore.dismiss();
                    groupName = groupNamec;
                    title.setText(groupName);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                } else {
                    DefaultToast.shortToast(x.app(), vipIsOpenBean.getMessage());
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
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

    /**
     * 设置客户备注名
     *
     * @param buyerRemarkName
     */
    private void vipUserUpdateName(int postion, String vipUserId, String buyerRemarkName) {
        // Saves a customer's remark name. The dialog does no emptiness check, and rows with an
        // empty remark show the nickname. On code 0 the list reloads and both refresh broadcasts
        // go out. A failure code keeps the dialog open, while a network error closes it with a
        // "设置失败" toast.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipUser/update.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", vipUserId);
        map.put("buyerRemarkName", buyerRemarkName);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipDefaultResultBean vipIsOpenBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipIsOpenBean.getCode() == 0) {
                    DefaultToast.longToast(x.app(), vipIsOpenBean.getData());
                    getData();
                    Intent intent = new Intent();
                    intent.setAction("rush_vip_group");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                    Intent intent1 = new Intent();
                    intent1.setAction("rush_vip_user_list");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
                    editUserNameDialog.dismiss();
                } else {
                    DefaultToast.shortToast(x.app(), vipIsOpenBean.getMessage());
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                editUserNameDialog.dismiss();

                DefaultToast.shortToast(x.app(), "设置失败");
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 删除分组
     *
     * @param id
     */
    private void vipGroupDelete(String id) {
        // Deletes the group by id. On code 0 it closes the menu, sends "rush_vip_group" and
        // finishes this activity, whose list belonged to that group. A failure code only shows the
        // server message.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipGroup/delete.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipDefaultResultBean vipIsOpenBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipIsOpenBean.getCode() == 0) {
                    popWindowMore.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("rush_vip_group");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    finish();
                    DefaultToast.longToast(x.app(), vipIsOpenBean.getData());
                } else {
                    DefaultToast.shortToast(x.app(), vipIsOpenBean.getMessage());
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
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

    /***
     * 获取分组列表
     */
    private void vipGroupList(int postion) {
        // Fetches all groups, refills vipGroupBeanList and checks each group whose id appears in
        // the customer's groupIds. It then picks the popup mode by list size and shows
        // popWindowVipGroup. Both paths into the set-group popup, opening it and adding a group,
        // end here.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipGroup/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipGroupListBean vipIsOpenBean = JSON.parseObject(reString, VipGroupListBean.class);
                // A non-zero code or null data keeps the previous list and checks and only shows
                // the message. The mode below is still chosen from whatever the list holds.
                if (vipIsOpenBean.getCode() == 0 && vipIsOpenBean.getData() != null) {
                    vipGroupBeanList.clear();
                    vipGroupBeanList.addAll(vipIsOpenBean.getData());
                    if (!TextUtils.isEmpty(data.get(postion).getGroupIds())) {
                        // groupIds is a comma-separated id string. Splitting with -1 keeps empty
                        // pieces, which are then dropped. For example, "3,7," yields 3 and 7, and
                        // the groups with those ids get checked.
                        String[] split = data.get(postion).getGroupIds().split(",", -1);
                        List<String> strings = new ArrayList<>();
                        for (String string : split) {
                            if (!string.isEmpty()) {
                                strings.add(string);
                            }
                        }
                        if (strings.size() > 0) {
                            if (vipGroupBeanList.size() > 0) {
                                // Ids are compared as exact strings, so "07" and "7" count as
                                // different groups.
                                for (int i = 0; i < strings.size(); i++) {
                                    for (int j = 0; j < vipGroupBeanList.size(); j++) {
                                        if (strings.get(i).equals(vipGroupBeanList.get(j).getId())) {
                                            vipGroupBeanList.get(j).setChecked(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    vipGroupAdapter.notifyDataSetChanged();


                } else {
                    DefaultToast.shortToast(x.app(), vipIsOpenBean.getMessage());
                }
                // An empty group list opens straight into the new-group form, since there is
                // nothing to check. Otherwise the checklist is shown.
                if (vipGroupBeanList.size() == 0) {
                    pageTag = 1;
                    tv_vip_cancel.setText("返回");
                    tv_vip_title.setText("新建分组");
                    tv_vip_add_group.setVisibility(View.GONE);
                    recy_vip_group.setVisibility(View.GONE);
                    edit_vip_group_title.setVisibility(View.VISIBLE);
                    edit_vip_group_title.setText("");
                } else {
                    pageTag = 0;
                    tv_vip_cancel.setText("取消");
                    tv_vip_title.setText("设置分组");
                    tv_vip_add_group.setVisibility(View.VISIBLE);
                    recy_vip_group.setVisibility(View.VISIBLE);
                    edit_vip_group_title.setVisibility(View.GONE);
                }
                popWindowVipGroup.showAtLocation((View) findViewById(R.id.rel_vip_customer_group_list_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the checklist is emptied and the popup still opens, in the
                // new-group form, so a group can be created without the list.
                vipGroupBeanList.clear();
                vipGroupAdapter.notifyDataSetChanged();
                // the new-group form, as 新建分组 opens it
                tv_vip_add_group.performClick();
                popWindowVipGroup.showAtLocation((View) findViewById(R.id.rel_vip_customer_group_list_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds each group's name and check box and writes check changes straight into the item held
     * in vipGroupBeanList. Nothing is sent until submit.
     */
    private class VipGroupAdapter extends BaseQuickAdapter<VipGroupListBean.Data, BaseViewHolder> {

        public VipGroupAdapter(int layoutResId, List<VipGroupListBean.Data> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipGroupListBean.Data item) {
            helper.setText(R.id.tv_dialog_vip_group_title, item.getGroupName());
            CheckBox checkGoup = helper.getView(R.id.check_dialog_vip_group);
            // The row's adapter position is kept in the box's tag so the listener finds its item
            // after the view is reused for another row.
            checkGoup.setTag(R.id.check_dialog_vip_group, helper.getAdapterPosition());
            // The tag is set before setChecked, so a listener left from an earlier binding that
            // fires here writes this item's own value back to this item. The listener is replaced
            // right after.
            checkGoup.setChecked(item.isChecked());
            checkGoup.setOnCheckedChangeListener(null);
            checkGoup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (int) checkGoup.getTag(R.id.check_dialog_vip_group);
                    getItem(position).setChecked(isChecked);
                }
            });
        }
    }


    /***
     * 修改分组名称
     */
    private void setGroupNameDialog() {
        // Opens a dialog prefilled with the current group name. Pressing OK with an empty field
        // only shows a toast. Otherwise vipGroupUpdateName sends the rename and closes the dialog
        // on success. The dialog width is the ScreenUtils screen width minus 30.
        editGroupNameDialog = new Dialog(this, R.style.dialog);
        LayoutInflater factory = (LayoutInflater) this.getSystemService(x.app().LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(R.layout.dialog_vip_group_remerk_update, null);
        editGroupNameDialog.setContentView(dialogView);
        editGroupNameDialog.setCanceledOnTouchOutside(true);
        TextView tv_title = (TextView) editGroupNameDialog.findViewById(R.id.tv_title);
        EditText edit_vip_text = (EditText) editGroupNameDialog.findViewById(R.id.edit_vip_text);
        // setMaxEms limits how wide the field may grow, measured in ems. It does not cap the
        // number of characters typed.
        edit_vip_text.setMaxEms(12);
        tv_title.setText("修改分组名称");

        if (!TextUtils.isEmpty(groupName)) {
            edit_vip_text.setText(groupName);
        }
        TextView btn_cancel = editGroupNameDialog.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView btn_ok = (TextView) editGroupNameDialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit_vip_text.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请输入分组名称");
                    return;
                }
                vipGroupUpdateName(groupid, edit_vip_text.getText().toString());
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editGroupNameDialog.dismiss();
            }
        });
        WindowManager.LayoutParams attributes = editGroupNameDialog.getWindow().getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(x.app()) - 30;
        editGroupNameDialog.getWindow().setAttributes(attributes);
        editGroupNameDialog.show();
    }

    /***
     * 设置客户备注名
     */
    private void setUserNameDialog(int postion, String userRemarkName) {
        // Uses the same layout as the rename dialog, titled for remark names with a "保存" button.
        // It is prefilled with the customer's remark, or left empty with a hint. Both buttons hide
        // the keyboard first, and OK sends the text for the customer at postion.
        editUserNameDialog = new Dialog(this, R.style.dialog);
        LayoutInflater factory = (LayoutInflater) this.getSystemService(x.app().LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(R.layout.dialog_vip_group_remerk_update, null);
        editUserNameDialog.setContentView(dialogView);
        editUserNameDialog.setCanceledOnTouchOutside(true);
        TextView tv_title = (TextView) editUserNameDialog.findViewById(R.id.tv_title);
        EditText edit_vip_text = (EditText) editUserNameDialog.findViewById(R.id.edit_vip_text);
        edit_vip_text.setMaxEms(18);
        tv_title.setText("设置备注名");

        if (!TextUtils.isEmpty(userRemarkName)) {
            edit_vip_text.setText(userRemarkName);
        } else {
            edit_vip_text.setHint("请输入备注名");
            edit_vip_text.setText("");
        }

        TextView btn_cancel = editUserNameDialog.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView btn_ok = (TextView) editUserNameDialog.findViewById(R.id.btn_ok);
        btn_ok.setText("保存");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                vipUserUpdateName(postion, data.get(postion).getId(), edit_vip_text.getText().toString());
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                editUserNameDialog.dismiss();
            }
        });
        WindowManager.LayoutParams attributes = editUserNameDialog.getWindow().getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(x.app()) - 30;
        editUserNameDialog.getWindow().setAttributes(attributes);
        editUserNameDialog.show();
    }


    /**
     * 删除VIP用户
     *
     * @param id
     */
    private void vipUserDelete(String id) {
        // Cancels the VIP status of one customer by id. On code 0 it sends both refresh broadcasts
        // and reloads this list. Otherwise the server message is shown and the list is left alone.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipUser/delete.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipDefaultResultBean vipIsOpenBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipIsOpenBean.getCode() == 0) {
                    DefaultToast.longToast(x.app(), vipIsOpenBean.getData());
                    Intent intent = new Intent();
                    intent.setAction("rush_vip_group");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                    Intent intent1 = new Intent();
                    intent1.setAction("rush_vip_user_list");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
                    getData();
                } else {
                    DefaultToast.shortToast(x.app(), vipIsOpenBean.getMessage());
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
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

    /**
     * Unregisters the receiver added in onCreate. LocalBroadcastManager holds its receivers, so
     * without this the finished activity would stay reachable and still reload on later
     * broadcasts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(vipGroupBroadcast);
    }

    /**
     * Created in onCreate before registration. onDestroy needs this same instance to unregister.
     */
    VipGroupBroadcast vipGroupBroadcast;

    /**
     * Reloads the list when a "rush_vip_group_list" broadcast arrives, and ignores a null intent
     * or any other action.
     */
    public class VipGroupBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("rush_vip_group_list".equals(intent.getAction())) {
                getData();
            }
        }
    }
}
