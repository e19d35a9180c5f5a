/*
 * Shows the VIP customer list fetched from the server, with a search box, a letter side bar for
 * jumping, and a per-row menu to edit the remark name, set groups or remove VIP status. getData is
 * the loader: it fills data, hands the adapter copies whose name_alpha comes from getHeadChar, and
 * rebuilds the side bar's letters. Search, the clear button, the rush_vip_user_list local
 * broadcast and successful remark, group and removal requests all call it again. Row positions
 * index into data, so every menu and dialog looks up the customer by position in that list. The
 * group sheet's views, the group list and pageTag are fields shared between the sheet's click
 * handlers and the vipGroupList callbacks, and the sheet is shown only once vipGroupList gets a
 * response.
 */
package com.jallatix.mycustomer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.xutils.x;

/**
 * Keeps its inflated root across view recreation and holds its broadcast receiver for the whole
 * fragment lifetime, from onCreate to onDestroy.
 */
public class VipCustomerFragment extends Fragment {
    /**
     * Root inflated once; onCreateView returns the same instance on later calls, so the views
     * found in initView and their listeners persist.
     */
    private View view;
    private RecyclerView sortListView;
    private LinearLayout loading_view;
    private TextView emptyTv;
    private SideBar sideBar;
    private TextView dialog;
    private VipCustomerAdapter mAdaptor;
    /**
     * Customer beans as last returned by the server. The adapter shows copies in the same order,
     * so an adapter position is also an index here, and each row action reads its customer from
     * this list.
     */
    private List<VipUeserBean.Data> data = new ArrayList<>();
    /**
     * Groups backing the group sheet's adapter; vipGroupList refills it in place, and checkbox
     * toggles write isChecked into these beans, which submit then reads.
     */
    private List<VipGroupListBean.Data> vipGroupBeanList = new ArrayList<>();
    private EditText goodsstore_search_input_box;
    private RelativeLayout ll_search;
    private Button back_tostock;
    /**
     * Row menu popup; its item handlers read this field when clicked, which is after
     * popUpVipMoreDialog has assigned it.
     */
    PopupWindow popVipMoreDialog;
    Dialog editUserNameDialog;
    CreatePopuWindow popWindowVipGroup;
    private RecyclerView recy_vip_group;
    private TextView tv_vip_add_group;
    private TextView tv_vip_cancel;
    private TextView tv_vip_title;
    private TextView tv_vip_group_submit;
    private EditText edit_vip_group_title;
    /**
     * Page of the group sheet: 0 shows the group list with checkboxes, 1 shows the new-group name
     * field; cancel and submit branch on it.
     */
    private int pageTag = 0;
    private VipGroupAdapter vipGroupAdapter;
    VipUserBroadcast vipUserBroadcast;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the fragment rather than its view, so reload broadcasts still arrive
        // while the view is torn down, until onDestroy unregisters the same instance.
        vipUserBroadcast = new VipUserBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rush_vip_user_list");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(vipUserBroadcast, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once keeps the list, search text and loaded data when the fragment's view
        // is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vip_customer_layout, container, false);
            initView();
        }
        // A cached view may still be attached to its previous container, and Android forbids a
        // view having two parents, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        sortListView = (RecyclerView) view.findViewById(R.id.lv_vip_customer);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        // The side bar shows the letter being touched in this overlay TextView.
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (mAdaptor == null) return;
                // The adapter maps the touched letter to its first row; -1 means no row carries
                // that letter, and the list stays where it is.
                int position = mAdaptor.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.scrollToPosition(position);
                }
            }
        });
        goodsstore_search_input_box = (EditText) view.findViewById(R.id.goodsstore_search_input_box);
        back_tostock = (Button) view.findViewById(R.id.back_tostock);
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also fires the text watcher below, which hides this button; the
                // reload then runs with an empty search.
                goodsstore_search_input_box.setText("");
                getData();
            }
        });
        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter key start a search; event
                // is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getData();
                    // Hides the keyboard after searching; returning true marks the action as
                    // handled.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept for afterTextChanged, which Android calls after onTextChanged for the same
                // edit, so temp is set by then.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if (temp.length() > 0) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
            }
        });
        sortListView.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts without data; the getData call at the end of initView fills it.
        mAdaptor = new VipCustomerAdapter(getActivity());
        sortListView.setAdapter(mAdaptor);
        mAdaptor.setOnItemClickListener(new VipCustomerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Reads buyerUserId from data, not from the adapter's copy, because filledData
                // doesn't copy that field.
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                intent.putExtra("userId", data.get(postion).getBuyerUserId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            @Override
            public void onItemMoreClick(View view, int postion) {
                // The global visible rect gives the row's on-screen bottom; with more than 200
                // left below it the menu opens downward, otherwise upward. E.g. screen height 1920
                // and bottom 1800 leave 120, so it opens up.
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (ScreenUtils.getScreenHeight(getActivity()) - rect.bottom > 200) {
                    popUpVipMoreDialog(view, postion, "down");
                } else {
                    popUpVipMoreDialog(view, postion, "up");
                }
            }
        });
        // First load for this view; it runs only when the view is first inflated.
        getData();
    }

    private void getData() {
        // Fetches the customer list filtered by the search box text (empty text sends an empty
        // search); the loading overlay stays up until a callback hides it.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipUser/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("search", goodsstore_search_input_box.getText().toString());
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                try {
                    // A response mentioning the sessionId parameter is taken as a logged-out
                    // session: the user is sent to LoginActivity and nothing is parsed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    VipUeserBean vipUeserBean = JSON.parseObject(result, VipUeserBean.class);
                    // Only code 0 replaces data; other codes leave the previous list and letters
                    // in place and show the server message.
                    if (vipUeserBean.getCode() == 0) {
                        data.clear();
                        data.addAll(vipUeserBean.getData());
                        // The adapter gets fresh copies from filledData while data keeps the
                        // originals, both in server order.
                        mAdaptor.setDatas(filledData(data));
                        mAdaptor.notifyDataSetChanged();
                        List<String> uniqueFirstLetters = extractUniqueFirstLetters(data);
                        sideBar.setAlphabetList(uniqueFirstLetters);
                    } else {
                        DefaultToast.shortToast(getContext(), vipUeserBean.getMessage());
                    }
                    // The empty hint follows data's size after the branch above, so on a non-zero
                    // code it reflects the previously loaded list.
                    if (data.size() > 0) {
                        emptyTv.setVisibility(View.GONE);
                    } else {
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.longToast(getContext(), e.getMessage());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Timeouts get a network hint; every other failure gets the generic server error
                // toast.
                if (ex instanceof SocketTimeoutException) {
                    DefaultToast.longToast(getContext(), "请求超时，请检查网络后重试");
                } else {
                    DefaultToast.showSeverErrorToast(getContext());
                }
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the side bar letters from whatever data holds now; on the first resume the
        // initial request may not have returned, and getData sets the letters again when it does.
        List<String> uniqueFirstLetters = extractUniqueFirstLetters(data);
        sideBar.setAlphabetList(uniqueFirstLetters);
    }

    /**
     * Collects one side bar entry per distinct head letter, in order of first appearance rather
     * than alphabetical order. The name used is the remark name, or the nickname when the remark
     * is empty, matching what filledData shows. E.g. names 王, Amy, 吴, 9 give W, A, #.
     */
    private List<String> extractUniqueFirstLetters(List<VipUeserBean.Data> dataList) {
        List<String> uniqueFirstLetters = new ArrayList<>();
        for (VipUeserBean.Data data1 : dataList) {
            String firstLetter = getHeadChar(!TextUtils.isEmpty(data1.getBuyerRemarkName()) ? data1.getBuyerRemarkName() : data1.getBuyerNickName());
            // contains is a linear scan, but the [A-Z#] filter caps the list at 27 entries.
            if (!uniqueFirstLetters.contains(firstLetter) && firstLetter.matches("[A-Z#]")) {
                uniqueFirstLetters.add(firstLetter);
            }
        }
        return uniqueFirstLetters;
    }

    /**
     * 为列表填充数据
     */
    private List<VipUeserBean.Data> filledData(List<VipUeserBean.Data> date) {
        // Builds display copies with the remark name replaced by the nickname when empty and
        // name_alpha set to the head letter or #. Order and count equal the input, which keeps
        // adapter positions aligned with data.
        List<VipUeserBean.Data> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            VipUeserBean.Data sortModel = new VipUeserBean.Data();
            sortModel.setBuyerPhoto(date.get(i).getBuyerPhoto());
            sortModel.setId(date.get(i).getId());
            sortModel.setBuyerNickName(date.get(i).getBuyerNickName());
            sortModel.setGroupIds(date.get(i).getGroupIds());
            sortModel.setBuyerRemarkName(!TextUtils.isEmpty(date.get(i).getBuyerRemarkName()) ? date.get(i).getBuyerRemarkName() : date.get(i).getBuyerNickName());
            // 汉字转换成拼音
            String pinyin = getHeadChar(!TextUtils.isEmpty(date.get(i).getBuyerRemarkName()) ? date.get(i).getBuyerRemarkName() : date.get(i).getBuyerNickName());
            // getHeadChar returns a non-empty string in each of its branches, so taking the first
            // character can't fail here.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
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
     * 提取英文的首字母，非英文字母用#代替。
     */
    public static String getHeadChar(String str) {
        // Looks only at the first character: a Chinese character gives the first letter of its
        // first pinyin reading, an ASCII letter gives itself, anything else gives #, and the
        // result is uppercased. E.g. 张 gives zhang1 and so Z, bob gives B, 8 gives #; null or
        // empty also gives #.
        String convert = "";
        if (str == null || str.isEmpty()){
            return "#";
        }
        char word = str.charAt(0);
        // 提取汉字的首字母
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
        if (pinyinArray != null) {
            convert += pinyinArray[0].charAt(0);
        } else if (Pattern.compile("^[A-Za-z]$").matcher(String.valueOf(word)).matches()) {
            convert += word;
        } else {//特殊字符
            convert += "#";
        }
        return convert.toUpperCase();
    }

    private void popUpVipMoreDialog(View view, int postion, String upOrDown) {
        // The menu is inflated fresh on each tap, so each show gets new views and handlers bound
        // to this row's position.
        View mView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_vip_user_more_layout, null);
        ImageView img_up_pop_triangle = (ImageView) mView.findViewById(R.id.img_up_pop_triangle);
        ImageView img_down_pop_triangle = (ImageView) mView.findViewById(R.id.img_down_pop_triangle);
        TextView tv_vip_set_user_remark = (TextView) mView.findViewById(R.id.tv_vip_set_user_remark);
        TextView tv_vip_set_user_group = (TextView) mView.findViewById(R.id.tv_vip_set_user_group);
        TextView tv_vip_cancle_user_vip = (TextView) mView.findViewById(R.id.tv_vip_cancle_user_vip);
        tv_vip_set_user_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw remark name from data, so an empty remark opens the dialog with a
                // hint rather than the nickname shown in the list.
                setUserNameDialog(postion, data.get(postion).getBuyerRemarkName());
                popVipMoreDialog.dismiss();
            }
        });

        tv_vip_set_user_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVipMoreDialog.dismiss();
                //创建底部对话框，弹窗
                popWindowVipGroup = new CreatePopuWindow(getActivity(), R.layout.alert_vip_group_bottom_dialog, R.id.pop_group_layout, R.style.AnimBottom, true);

                View popContent = popWindowVipGroup.getView();

                tv_vip_cancel = (TextView) popContent.findViewById(R.id.tv_vip_cancel);
                tv_vip_title = (TextView) popContent.findViewById(R.id.tv_vip_title);
                tv_vip_add_group = (TextView) popContent.findViewById(R.id.tv_vip_add_group);
                recy_vip_group = (RecyclerView) popContent.findViewById(R.id.recy_vip_group);
                edit_vip_group_title = (EditText) popContent.findViewById(R.id.edit_vip_group_title);
                tv_vip_group_submit = (TextView) popContent.findViewById(R.id.tv_vip_group_submit);

                recy_vip_group.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
                // The adapter wraps the shared vipGroupBeanList, which vipGroupList refills before
                // notifying; the sheet isn't shown until then.
                vipGroupAdapter = new VipGroupAdapter(R.layout.item_dialog_vip_group_layout, vipGroupBeanList);
                recy_vip_group.setAdapter(vipGroupAdapter);
                // 取消
                tv_vip_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel on the new-group page returns to the group list; on the list page
                        // it closes the sheet.
                        if (1 == pageTag) {
                            pageTag = 0;
                            tv_vip_cancel.setText("取消");
                            tv_vip_title.setText("设置分组");
                            tv_vip_add_group.setVisibility(View.VISIBLE);
                            recy_vip_group.setVisibility(View.VISIBLE);
                            edit_vip_group_title.setVisibility(View.GONE);
                        } else if (pageTag == 0) {
                            popWindowVipGroup.dismiss();
                        }
                    }
                });
                // 新建分组
                tv_vip_add_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to the new-group page, clearing any earlier name.
                        pageTag = 1;
                        tv_vip_cancel.setText("返回");
                        tv_vip_title.setText("新建分组");
                        tv_vip_add_group.setVisibility(View.GONE);
                        recy_vip_group.setVisibility(View.GONE);
                        edit_vip_group_title.setVisibility(View.VISIBLE);
                        edit_vip_group_title.setText("");
                    }
                });
                // 提交
                tv_vip_group_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the list page, submit sends the ids of every checked group for this
                        // customer; with none checked it sends an empty list.
                        if (pageTag == 0) {
                            List<String> vipGroupIds = new ArrayList<>();
                            if (vipGroupBeanList.size() > 0) {
                                for (int i = 0; i < vipGroupBeanList.size(); i++) {
                                    if (vipGroupBeanList.get(i).isChecked()) {
                                        vipGroupIds.add(vipGroupBeanList.get(i).getId());
                                    }
                                }
                            }
                            vipUserUpdateGroup(data.get(postion).getId(), vipGroupIds);
                        } else if (1 == pageTag) {
                            // On the new-group page an empty name is refused before any request is
                            // made.
                            if (TextUtils.isEmpty(edit_vip_group_title.getText().toString())) {
                                DefaultToast.shortToast(x.app(), "请输入分组名称");
                                return;
                            }
                            vipGroupAdd(edit_vip_group_title.getText().toString(), postion);
                        }

                    }
                });
                // Fetches the groups, checks this customer's, and only then shows the sheet.
                vipGroupList(postion);
            }
        });
        tv_vip_cancle_user_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVipMoreDialog.dismiss();
                // Confirmation before removing VIP status; the negative button just closes the
                // dialog.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setMessage("确定取消该用户VIP吗？")
                        .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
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
        // Focusable plus outside-touchable lets a tap outside close the menu and gives the popup
        // key focus.
        popVipMoreDialog = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popVipMoreDialog.setFocusable(true);
        popVipMoreDialog.setOutsideTouchable(true);
        popVipMoreDialog.update();
        // Opening upward shows the lower triangle and lifts the popup 120 dp from the row's bottom
        // edge, which showAsDropDown uses as its anchor; opening downward shows the upper triangle
        // right under the row.
        if ("up".equals(upOrDown)) {
            img_up_pop_triangle.setVisibility(View.GONE);
            img_down_pop_triangle.setVisibility(View.VISIBLE);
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

    private void setUserNameDialog(int postion, String userRemarkName) {
        // Builds a new dialog on each call and keeps it in editUserNameDialog so
        // vipUserUpdateName's callbacks can dismiss it.
        editUserNameDialog = new Dialog(getActivity(), R.style.dialog);
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_vip_group_remerk_update, null);
        editUserNameDialog.setContentView(view);
        editUserNameDialog.setCanceledOnTouchOutside(true);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        EditText edit_vip_text = (EditText) view.findViewById(R.id.edit_vip_text);
        // setMaxEms caps the field's width in ems, not the number of characters typed.
        edit_vip_text.setMaxEms(18);
        tv_title.setText("设置备注名");
        if (!TextUtils.isEmpty(userRemarkName)) {
            edit_vip_text.setText(userRemarkName);
        } else {
            edit_vip_text.setHint("请输入备注名");
            edit_vip_text.setText("");
        }
        TextView btn_cancel = (TextView) view.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_ok.setText("保存");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                // Saving leaves the dialog open; vipUserUpdateName dismisses it on success or on a
                // network error. Empty text is sent as it is.
                vipUserUpdateName(postion, data.get(postion).getId(), edit_vip_text.getText().toString());
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                editUserNameDialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = editUserNameDialog.getWindow().getAttributes();
        // Width is the screen width reported by ScreenUtils minus 30, leaving a margin on the
        // sides.
        params.width = ScreenUtils.getScreenWidth(x.app()) - 30;
        editUserNameDialog.getWindow().setAttributes(params);
        editUserNameDialog.show();
    }

    /**
     * Binds each group row's name and checkbox, and writes checkbox toggles back into the group
     * bean so the sheet's submit can read which groups are checked.
     */
    private class VipGroupAdapter extends BaseQuickAdapter<VipGroupListBean.Data, BaseViewHolder> {

        public VipGroupAdapter(int layoutResId, List<VipGroupListBean.Data> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipGroupListBean.Data item) {
            helper.setText(R.id.tv_dialog_vip_group_title, item.getGroupName());
            CheckBox checkGoup = (CheckBox) helper.getView(R.id.check_dialog_vip_group);
            // The position is kept on the view so the listener, which stays with the recycled
            // checkbox, reads the row it currently shows.
            checkGoup.setTag(R.id.check_dialog_vip_group, helper.getAdapterPosition());
            // setChecked runs while an earlier listener may still be attached; since the tag
            // already holds the new position, such a call only writes item's own checked state
            // back to item.
            checkGoup.setChecked(item.isChecked());
            checkGoup.setOnCheckedChangeListener(null);
            checkGoup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int postion = (int) checkGoup.getTag(R.id.check_dialog_vip_group);
                    getItem(postion).setChecked(isChecked);
                }
            });
        }
    }

    private void vipUserUpdateName(int postion, String vipUserId, String buyerRemarkName) {
        // Posts the new remark name; on code 0 it reloads the list and closes the dialog,
        // otherwise the dialog stays open with the server message so the name can be changed.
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
                VipDefaultResultBean vipDefaultResultBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipDefaultResultBean.getCode() == 0) {
                    DefaultToast.longToast(x.app(), vipDefaultResultBean.getData());
                    getData();
                    editUserNameDialog.dismiss();
                } else {
                    DefaultToast.shortToast(x.app(), vipDefaultResultBean.getMessage());
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure closes the dialog and reports failure; the list isn't
                // reloaded.
                editUserNameDialog.dismiss();
                DefaultToast.shortToast(x.app(), "设置失败");
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    private void vipUserUpdateGroup(String id, List<String> vipGroupIds) {
        // Posts the customer id with the checked group ids; on code 0 it reloads the customer
        // list, so the groupIds that vipGroupList reads next time are current, then closes the
        // sheet.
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
                VipDefaultResultBean vipDefaultResultBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipDefaultResultBean.getCode() == 0) {
                    getData();
                    DefaultToast.longToast(x.app(), vipDefaultResultBean.getData());
                    popWindowVipGroup.dismiss();
                } else {
                    // Falls back to a fixed failure text when the server gives no message.
                    if (!TextUtils.isEmpty(vipDefaultResultBean.getMessage())) {
                        DefaultToast.longToast(x.app(), vipDefaultResultBean.getMessage());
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
                // On a network error the sheet stays open with its current selections.
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    private void vipGroupAdd(String groupName, int postion) {
        // Creates a group by name; this call itself doesn't assign the group to the customer.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipGroup/add.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("groupName", groupName);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipGroupAddBean vipGroupAddBean = JSON.parseObject(reString, VipGroupAddBean.class);
                if (vipGroupAddBean.getCode() == 0) {
                    if (!TextUtils.isEmpty(vipGroupAddBean.getMessage())) {
                        DefaultToast.longToast(x.app(), vipGroupAddBean.getMessage());
                    } else {
                        DefaultToast.longToast(x.app(), "设置成功！");
                    }
                    // Reloads the groups, which with a non-empty list switches the sheet back to
                    // the list page; the new group starts unchecked unless the customer's groupIds
                    // already list its id.
                    vipGroupList(postion);
                } else {
                    if (!TextUtils.isEmpty(vipGroupAddBean.getMessage())) {
                        DefaultToast.longToast(x.app(), vipGroupAddBean.getMessage());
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

    private void vipGroupList(int postion) {
        // Loads all groups, checks those listed in this customer's comma-separated groupIds,
        // chooses the sheet page by whether any group exists, and then shows the sheet.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipGroup/list.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipGroupListBean vipGroupListBean = JSON.parseObject(reString, VipGroupListBean.class);
                // A missing data array is handled like an error code: the list keeps its earlier
                // contents and the server message is shown.
                if (vipGroupListBean.getCode() == 0 && vipGroupListBean.getData() != null) {
                    vipGroupBeanList.clear();
                    vipGroupBeanList.addAll(vipGroupListBean.getData());
                    if (!TextUtils.isEmpty(data.get(postion).getGroupIds())) {
                        // Limit -1 keeps trailing empty parts, which the loop drops along with
                        // inner ones. E.g. "3,,7," splits to 3, empty, 7, empty and gives ids 3
                        // and 7, whose groups get checked.
                        String[] split = data.get(postion).getGroupIds().split(",", -1);
                        List<String> groupIds = new ArrayList<>();
                        for (String ids : split) {
                            if (!ids.isEmpty()) {
                                groupIds.add(ids);
                            }
                        }
                        // Each id is compared with every group by string equality; ids matching no
                        // group are ignored.
                        if (groupIds.size() > 0 && vipGroupBeanList.size() > 0) {
                            for (int i = 0; i < groupIds.size(); i++) {
                                for (int j = 0; j < vipGroupBeanList.size(); j++) {
                                    if (groupIds.get(i).equals(vipGroupBeanList.get(j).getId())) {
                                        vipGroupBeanList.get(j).setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                    vipGroupAdapter.notifyDataSetChanged();
                } else {
                    DefaultToast.shortToast(x.app(), vipGroupListBean.getMessage());
                }
                // With no groups there is nothing to select, so the sheet opens on the new-group
                // page; otherwise it opens on the list page.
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
                // Shown at the bottom of the window that holds rel_vip_user_layout; that view only
                // supplies the window for showAtLocation.
                popWindowVipGroup.showAtLocation((View) getActivity().findViewById(R.id.rel_vip_user_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the sheet is still shown, emptied and on the new-group form.
                vipGroupBeanList.clear();
                vipGroupAdapter.notifyDataSetChanged();
                // the new-group form, as 新建分组 opens it
                tv_vip_add_group.performClick();
                popWindowVipGroup.showAtLocation((View) getActivity().findViewById(R.id.rel_vip_user_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    private void vipUserDelete(String id) {
        // Sends the removal for this customer as a GET; on code 0 the list reloads, which also
        // refreshes the side bar and the empty hint.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/vipUser/delete.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                VipDefaultResultBean vipDefaultResultBean = JSON.parseObject(reString, VipDefaultResultBean.class);
                if (vipDefaultResultBean.getCode() == 0) {
                    getData();
                    DefaultToast.longToast(x.app(), vipDefaultResultBean.getData());
                } else {
                    DefaultToast.shortToast(x.app(), vipDefaultResultBean.getMessage());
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
     * Inner receiver, so a matching local broadcast reloads this fragment's own list through
     * getData, delivered on the main thread by LocalBroadcastManager.
     */
    public class VipUserBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("rush_vip_user_list".equals(intent.getAction())) {
                getData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the same receiver instance has to be passed to
        // unregister it.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(vipUserBroadcast);
    }
}
