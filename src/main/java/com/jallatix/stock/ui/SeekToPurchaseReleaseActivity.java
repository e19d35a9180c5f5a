/*
 * Runs the screen for posting a purchase request. The user fills in text fields, picks a category
 * and a unit from single-choice dialogs and a validity period from a bottom popup, and attaches up
 * to nine local pictures. The list path holds the chosen file paths, and the literal string "add"
 * in it stands for the picker tile the grid adapter shows. On submit, each picture is uploaded on
 * its own, and the results collect in pathSuccList. Once that count equals path.size(), the URLs
 * are keyed into postMap and upLoadData posts the whole form. A server code of "0" leaves the
 * screen; any other code puts the add tile back so the user can try again.
 */
package com.jallatix.stock.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MyInfoActivity;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockReleaseImageAdapter;
import com.jallatix.stock.newEdition.SeekStockHomeActivity;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 功能：求购发布页面
 */

public class SeekToPurchaseReleaseActivity extends WBaseActivity {
    /**
     * Overwritten by every successful upload response; it only serves as the value appended to
     * pathSuccList.
     */
    private String uploadUrl;//图片上传以后获取的url地址

    private StockReleaseImageAdapter stockReleaseImageAdapter;
    private RecyclerView image_show_recyclerView;
    /**
     * Holds local file paths plus the "add" marker, which is appended after the pictures while
     * fewer than nine are chosen. After each change the code hands this same list to the adapter
     * with setData and calls notifyDataSetChanged.
     */
    private ArrayList<String> path = new ArrayList<>();//需要上传的图片地址
    /**
     * Gets one entry per finished upload: the server URL on success or "error" on failure. Entries
     * arrive in completion order, not path order. Its size reaching path.size() is the signal that
     * the round is over, and it is then cleared.
     */
    private ArrayList<String> pathSuccList = new ArrayList<>();//已经上传成功的文件路径
    /**
     * Maps picture keys to uploaded URLs. It is cleared at each submit and merged into the form in
     * upLoadData only while havaPic is true.
     */
    private HashMap<String, String> postMap = new HashMap<>();
    private LinearLayout time_liner;
    private LinearLayout loading_view;
    private LinearLayout layout_top_layout;
    private LinearLayout stock_leixin_liner;
    private LinearLayout stock_unit_liner;
    private ImageButton layout_top_btn;

    private EditText stock_name_edt;//名称
    private EditText stock_info_edt;//详细
    private EditText stock_number_edt;//数量
    private EditText stock_email_edt;//邮箱
    private EditText stock_phone_edt;//电话

    private TextView stock_time_tv;//有效期
    private TextView stock_type_tv;//类型
    private TextView stock_unit_edt;
    private EditText stock_linkName_edt;
    private Button submit_btn;
    private Button layout_top_compalin;
    private Button jiazai_again;
    private TextView layout_top_title;
    private TextView tipTextView;
    private LinearLayout no_login;
    private LinearLayout net_liner;
    /**
     * Sent as overTime. It starts null, but initListener sets the seven-day value, so the submit
     * check for null only matters before that runs.
     */
    private String TimeOver;
    /**
     * Index last tapped in either single-choice dialog. Both dialogs share it, and each dialog
     * resets it to 0, so pressing OK without tapping uses the first index.
     */
    private int mWitch;
    /**
     * Read from the "from" extra, defaulting to 0. After a successful post it picks the
     * destination: 0 goes to SeekStockHomeActivity, 1 sends a broadcast and goes to
     * SeekPurHomeActivity, and any other value leaves this screen open.
     */
    private int from;//跳转过来标识
    /**
     * Sent as "unit". Only the unit dialog sets it, at the same moment it sets stock_unit_edt, so
     * the two stay equal.
     */
    String unitString = "";
    /**
     * Set to false by submit when path has a single entry, so upLoadData sends no picture keys.
     */
    private boolean havaPic = true;

    @Override
    protected void setUI() {//隐藏软键盘
        HideKeyUtil.init(SeekToPurchaseReleaseActivity.this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        from = getIntent().getIntExtra("from", 0);
        // Keeps the keyboard hidden on entry and pans the window rather than resizing it when the
        // keyboard does open.
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initView() {
        layout_top_compalin = (Button) findViewById(R.id.layout_top_compalin);
        // Turns the top-right button into a link to the user's own purchase requests. It opens
        // SeekStockHomeActivity with isSeek set to true.
        layout_top_compalin.setVisibility(View.VISIBLE);
        layout_top_compalin.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
        layout_top_compalin.setText("我的求购");

        layout_top_compalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), SeekStockHomeActivity.class);
                intent.putExtra("isSeek", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        stock_linkName_edt = (EditText) findViewById(R.id.stock_linkName_edt);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
        stock_leixin_liner = (LinearLayout) findViewById(R.id.stock_leixin_liner);
        stock_unit_liner = (LinearLayout) findViewById(R.id.stock_unit_liner);
        stock_unit_edt = (TextView) findViewById(R.id.stock_unit_edt);
        time_liner = (LinearLayout) findViewById(R.id.time_liner);
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        image_show_recyclerView = (RecyclerView) findViewById(R.id.image_show_recyclerView);

        stockReleaseImageAdapter = new StockReleaseImageAdapter(x.app());
        // Three columns. canScrollVertically returns false, so the grid never scrolls by itself
        // and leaves scrolling to whatever contains it.
        GridLayoutManager manager = new GridLayoutManager(x.app(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(OrientationHelper.VERTICAL);
        image_show_recyclerView.setLayoutManager(manager);
        image_show_recyclerView.setAdapter(stockReleaseImageAdapter);

        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_layout = (LinearLayout) findViewById(R.id.layout_top_layout);
        stock_name_edt = (EditText) findViewById(R.id.stock_name_edt);
        stock_info_edt = (EditText) findViewById(R.id.stock_info_edt);
        stock_number_edt = (EditText) findViewById(R.id.stock_number_edt);
        stock_email_edt = (EditText) findViewById(R.id.stock_email_edt);
        stock_phone_edt = (EditText) findViewById(R.id.stock_phone_edt);
        stock_type_tv = (TextView) findViewById(R.id.stock_type_tv);
        stock_time_tv = (TextView) findViewById(R.id.stock_time_tv);
        submit_btn = (Button) findViewById(R.id.submit_btn);

    }

    @Override
    protected void initData() {
        layout_top_title.setText("发布求购");
        // Without a uuid, the submit button is hidden and the login panel is shown. The grid then
        // gets no add tile, and it gets none while offline either.
        if (User.uuid.equals("")) {
            submit_btn.setVisibility(View.GONE);
            no_login.setVisibility(View.VISIBLE);
        } else {
            if (MyIo.isConnect2(x.app())) {
                // Seeds the list with the add tile, so the grid opens showing only the picker.
                path.add("add");
                stockReleaseImageAdapter.setData(path);
                stockReleaseImageAdapter.notifyDataSetChanged();
            } else {
                net_liner.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {

        // These sixteen labels must match, character for character, the strings upLoadData
        // compares when choosing the category code. A label changed here alone would send no
        // category.
        stock_leixin_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] clothItems;
                clothItems = new String[]{"工艺品", "首饰", "玩具", "五金及电料", "电子电器", "钟表眼镜", "文化办公", "体育娱乐", "服装服饰", "鞋类", "针、纺织品", "箱包", "化妆品及配件", "日用品", "辅料和包装", "其它"};
                // showSingle tells the two dialogs apart by this exact title, so the string must
                // match the check inside it.
                showSingle(clothItems,"选择产品类型");
            }
        });


        // The chosen unit text is sent as it stands, with no code mapping.
        stock_unit_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] clothItems;
                clothItems = new String[]{"个", "件", "pcs","对","副","套","克","条","其他"};
                showSingle(clothItems,"选择产品单位");
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure with a toast. Email is the
                // only text field that may stay empty.
                if (stock_name_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写产品名称");
                    return;
                }
                if (stock_info_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写产品详细信息");
                    return;
                }
                if (stock_number_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写产品数量");
                    return;
                }
                if (stock_type_tv.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请选择产品分类");
                    return;
                }

                if (TimeOver == null) {
                    DefaultToast.shortToast(x.app(), "请选择产品有效期");
                    return;
                }
                // Reads the label rather than unitString. Both are set together in showSingle, so
                // an empty label means no unit was picked.
                if (stock_unit_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请选择产品单位");
                    return;
                }
                if (stock_phone_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写联系电话");
                    return;
                }
                if (stock_linkName_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写联系联系人姓名");
                    return;
                }

                // Nine pictures with no add tile are all uploaded. One entry is taken to be the add
                // tile alone, so the form is sent with no pictures. Otherwise the last entry is
                // dropped as the add tile and the rest are uploaded.
                havaPic = true;
                // Clearing here keeps picture keys from an earlier attempt out of this one.
                postMap.clear();
                if (path.size() == 9 && !path.contains("add")) {
                    for (int i = 0; i < path.size(); i++) {
                        // Each call starts an asynchronous upload. Nothing waits here; the last
                        // callback to finish sends the form.
                        upLoad(path.get(i));
                    }
                } else if(path.size()==1){
                    havaPic = false;
                    upLoadData();
                }else{
                    // Example: [a, b, add] becomes [a, b] and two uploads start. path.size() is
                    // now 2, which is the count pathSuccList must reach before the form is sent.
                    path.remove(path.size() - 1);
                    for (int i = 0; i < path.size(); i++) {
                        upLoad(path.get(i));
                    }
                }
            }
        });

        stockReleaseImageAdapter.setOnItemClickListener(new StockReleaseImageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The add tiles are removed first, so path.size() counts only pictures when the
                // picker's limit is computed.
                if (path.get(postion).equals("add")) {//选择图片
                    for (int i = 0; i < path.size(); i++) {
                        if (path.get(i).equals("add")) {
                            path.remove(i);
                        }
                    }
                    // Without read permission for images, the code requests it with request code
                    // 1, puts the add tile back and returns. Picking then starts on a later tap.
                    String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    if(!PermissionUtils.checkPermissionsGroup(x.app(),permissions)){
                        PermissionUtils.requestPermissions(SeekToPurchaseReleaseActivity.this,permissions,1);
                        // The tile comes back only below nine pictures, matching the picker's cap.
                        if (path.size() < 9 && path.size() >= 0) {
                            path.add("add");
                            stockReleaseImageAdapter.setData(path);
                            stockReleaseImageAdapter.notifyDataSetChanged();
                        } else {
                            stockReleaseImageAdapter.setData(path);
                            stockReleaseImageAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // Caps the selection at the free slots. With four pictures already chosen, 9 -
                    // 4 gives up to five more.
                    UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder().
                            setShowCamera(true).
                            setMaxSize(9 - path.size()).
                            setMultiSelect(true).build();
                    uploadSelectUtils.setSelectCallBack(SeekToPurchaseReleaseActivity.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> photos) {
                            // A null or empty result changes nothing further.
                            if (photos == null || photos.size() == 0) {
                                return;
                            } else {
                                for (int i = 0; i < photos.size(); i++) {
                                    // A path already in the list is skipped, so choosing the same
                                    // file twice keeps one copy.
                                    if (!path.contains(photos.get(i))) {
                                        path.add(photos.get(i));
                                    }
                                }
                                // With exactly nine pictures no add tile is appended. That full
                                // list is the case submit uploads whole without dropping a last
                                // entry.
                                if (path.size() < 9 && path.size() >= 0) {
                                    path.add("add");
                                    stockReleaseImageAdapter.setData(path);
                                    stockReleaseImageAdapter.notifyDataSetChanged();
                                } else {
                                    stockReleaseImageAdapter.setData(path);
                                    stockReleaseImageAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } else {
                    // The add tile is dropped before the list goes to ImageDetailShow. Because it
                    // sat after the pictures, the tapped position still indexes the right picture.
                    // onResume appends the tile again on return when under nine.
                    for (int i = 0; i < path.size(); i++) {
                        if (path.get(i).equals("add")) {
                            path.remove(i);
                        }
                    }
                    Intent intent = new Intent(SeekToPurchaseReleaseActivity.this, ImageDetailShow.class);
                    intent.putExtra("thisPicUrl", path);
                    intent.putExtra("number", postion);
                    intent.putExtra("isSDCard", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemDeleteClick(View view, int postion) {
                // Removes the tapped entry and appends the add tile if none is left. Example:
                // deleting one of nine pictures leaves eight plus the tile.
                path.remove(postion);
                if (!path.contains("add")) {
                    path.add("add");
                }
                stockReleaseImageAdapter.setData(path);
                stockReleaseImageAdapter.notifyDataSetChanged();
            }
        });

        time_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built fresh on every tap. Each day button dismisses it, passes its
                // day count to MyString.toDateFormatByNDate for TimeOver and writes the matching
                // label into stock_time_tv.
                View popupView = inflate.inflate(R.layout.pop_select_time, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                Button pop_select_cancel = (Button) popupView.findViewById(R.id.pop_select_cancel);
                pop_select_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                Button pop_select_day1 = (Button) popupView.findViewById(R.id.pop_select_day1);
                pop_select_day1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The day counts offered are 1, 2, 3, 7, 14, 21 and 30. Each label set
                        // beside them must stay in step with its count.
                        TimeOver = MyString.toDateFormatByNDate(1);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                        stock_time_tv.setText("一天");
                    }
                });
                Button pop_select_day2 = (Button) popupView.findViewById(R.id.pop_select_day2);
                pop_select_day2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        TimeOver = MyString.toDateFormatByNDate(2);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                        stock_time_tv.setText("两天");
                    }
                });
                Button pop_select_day3 = (Button) popupView.findViewById(R.id.pop_select_day3);
                pop_select_day3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        TimeOver = MyString.toDateFormatByNDate(3);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                        stock_time_tv.setText("三天");
                    }
                });
                Button pop_select_day7 = (Button) popupView.findViewById(R.id.pop_select_day7);
                pop_select_day7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        TimeOver = MyString.toDateFormatByNDate(7);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                        stock_time_tv.setText("一周");
                    }
                });


                Button pop_select_day14 = (Button) popupView.findViewById(R.id.pop_select_day14);
                pop_select_day14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        TimeOver = MyString.toDateFormatByNDate(14);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                        stock_time_tv.setText("两周");
                    }
                });
                Button pop_select_day21 = (Button) popupView.findViewById(R.id.pop_select_day21);
                pop_select_day21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        TimeOver = MyString.toDateFormatByNDate(21);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                        stock_time_tv.setText("三周");
                    }
                });
                Button pop_select_day30 = (Button) popupView.findViewById(R.id.pop_select_day30);
                pop_select_day30.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        TimeOver = MyString.toDateFormatByNDate(30);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                        stock_time_tv.setText("一个月");
                    }
                });
                popupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);//设置动画
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                // Anchored to the tapped row's window and docked at the bottom, spanning the full
                // width.
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        // The default validity is the seven-day option with its label, so a user who never opens
        // the popup still passes the validity check.
        TimeOver = MyString.toDateFormatByNDate(7);
        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
        stock_time_tv.setText("一周");
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks login and connection but only toggles the network panel. It does not
                // rerun initData, so no add tile is seeded here.
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                } else {
                    if (MyIo.isConnect2(x.app())) {
                        net_liner.setVisibility(View.GONE);
                    } else {
                        net_liner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Opens login with isFromMain set to false, the same extras used wherever this screen
        // sends the user to log in.
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //名称输入限制长度
        stock_name_edt.addTextChangedListener(new TextWatcher() {
            // Filled by onTextChanged with the current text, whose length afterTextChanged then
            // tests.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Above 20 characters, the character just before the cursor up to the selection
                // end is deleted, and the text is set back. Example: typing a 21st character at
                // the end gives editStart 21 and delete(20, 21), leaving 20. The setText call
                // fires this watcher again, but the length is now within the limit, so it stops.
                editStart = stock_name_edt.getSelectionStart();
                editEnd = stock_name_edt.getSelectionEnd();
                if (temp.length() > 20) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    stock_name_edt.setText(s);
                    stock_name_edt.setSelection(tempSelection);
                }
            }
        });

        // Same trimming watcher for the contact name, also capped at 20 characters.
        stock_linkName_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = stock_linkName_edt.getSelectionStart();
                editEnd = stock_linkName_edt.getSelectionEnd();
                if (temp.length() > 20) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    stock_linkName_edt.setText(s);
                    stock_linkName_edt.setSelection(tempSelection);
                }
            }
        });
        // Same trimming watcher for email, capped at 25 characters. Length is the only check.
        stock_email_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = stock_email_edt.getSelectionStart();
                editEnd = stock_email_edt.getSelectionEnd();
                if (temp.length() > 25) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    stock_email_edt.setText(s);
                    stock_email_edt.setSelection(tempSelection);
                }
            }
        });
        // Same trimming watcher for the phone number, capped at 12 characters. No digit or format
        // check is made.
        stock_phone_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = stock_phone_edt.getSelectionStart();
                editEnd = stock_phone_edt.getSelectionEnd();
                if (temp.length() > 12) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    stock_phone_edt.setText(s);
                    stock_phone_edt.setSelection(tempSelection);
                }
            }
        });

        // Same trimming watcher for the details field, capped at 120 characters.
        stock_info_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = stock_info_edt.getSelectionStart();
                editEnd = stock_info_edt.getSelectionEnd();
                if (temp.length() > 120) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    stock_info_edt.setText(s);
                    stock_info_edt.setSelection(tempSelection);
                }
            }
        });


        // Same trimming watcher for the quantity, capped at 20 characters. Only length is checked,
        // so any text passes.
        stock_number_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = stock_number_edt.getSelectionStart();
                editEnd = stock_number_edt.getSelectionEnd();
                if (temp.length() > 20) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    stock_number_edt.setText(s);
                    stock_number_edt.setSelection(tempSelection);
                }

            }
        });
    }

    /**
     * Uploads one picture. The file actually posted is the one at the path PictureUtil.saveSmall
     * returns, not imgurl itself. It is sent with the uuid and type "purchase" to
     * upload/common_img under the new upload base URL. Submit calls this once per picture, back to
     * back, and all the callbacks share pathSuccList and postMap.
     */
    private void upLoad(final String imgurl) {
        String pic_240 = PictureUtil.saveSmall(imgurl);
        tipTextView.setText("图片上传中....");
        Logger.getLogger(getClass()).d("upLoad imgurl=%s",pic_240);
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("file", new File(pic_240));
        map.put("uuid", User.uuid);
        map.put("type", "purchase");
        // Greys out and disables submit so a second tap cannot start another round. Only the
        // callbacks in upLoadData turn it back on.
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.spritefont));
        submit_btn.setEnabled(false);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {//code为1的情况下才是真正的成功
                DefaultResultBean model = JSON.parseObject(result, DefaultResultBean.class);
                // The upload counts as successful only with a code of 1, unlike the form post,
                // which checks for the string "0".
                if (model.getCode() == 1) {
                    uploadUrl = model.getData();
                    pathSuccList.add(uploadUrl);
                    Logger.getLogger(getClass()).d("pathSuccList succ  imgurl=%s",pathSuccList);
                    // Once the count is reached, URLs are keyed by their position in pathSuccList:
                    // index 0 becomes "picture", 1 becomes "picture2" and 2 becomes "picture3".
                    // Entries of 10 characters or fewer, such as "error", are skipped, so a failed
                    // upload leaves a gap in the numbering.
                    if (pathSuccList.size() == path.size()) {
                        for (int i = 0; i < pathSuccList.size(); i++) {
                            if (pathSuccList.get(i).length() > 10) {
                                if(i==0){
                                    postMap.put("picture",pathSuccList.get(i));
                                }else{
                                    postMap.put("picture"+(i+1), pathSuccList.get(i));
                                }
                            }
                        }
                        // The upload results are cleared before the form is sent. The chosen
                        // pictures stay in path so that another try can use them.
                        pathSuccList.clear();
                        upLoadData();
                    }
                }else {
                    // A response without code 1 gets a toast and is then counted as a failure
                    // through onError, so the round can still complete.
                    DefaultToast.shortToastImage(x.app(),"上传失败",0);
                    loading_view.setVisibility(View.GONE);
                    onError(null, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Recording "error" lets the count still reach path.size(). The form is then sent
                // with whatever URLs did succeed, or with no picture keys if every upload failed.
                loading_view.setVisibility(View.GONE);
                pathSuccList.add("error");
                Logger.getLogger(getClass()).d("pathSuccList error  imgurl=%s",pathSuccList);
                if (pathSuccList.size() == path.size()) {
                    for (int i = 0; i < pathSuccList.size(); i++) {
                        if (pathSuccList.get(i).length() > 10) {
                            if(i==0){
                                postMap.put("picture",pathSuccList.get(i));
                            }else{
                                postMap.put("picture"+(i+1), pathSuccList.get(i));
                            }
                        }
                    }
                    pathSuccList.clear();
                    upLoadData();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload is counted as a failure.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the form with the fields read from the views at this moment. Offline, it only shows a
     * toast and returns, leaving the button and loading panel as they were.
     */
    private void upLoadData() {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/new/purchase/insertorupdate.htm";
        // map is not declared in this class, so it comes from the superclass. It is cleared so
        // fields from an earlier attempt are not sent again.
        map.clear();
        // Maps the category label to its code in dialog order: the first label is "1" and so on up
        // to the fifteenth, "15", while the last, 其它, is "0". Example: 鞋类, the tenth label, sends
        // "10". A label matching none of these sends no category key.
        if (stock_type_tv.getText().toString().equals("工艺品")) {
            map.put("category", "1");
        } else if (stock_type_tv.getText().toString().equals("首饰")) {
            map.put("category", "2");
        } else if (stock_type_tv.getText().toString().equals("玩具")) {
            map.put("category", "3");
        } else if (stock_type_tv.getText().toString().equals("五金及电料")) {
            map.put("category", "4");
        } else if (stock_type_tv.getText().toString().equals("电子电器")) {
            map.put("category", "5");
        } else if (stock_type_tv.getText().toString().equals("钟表眼镜")) {
            map.put("category", "6");
        } else if (stock_type_tv.getText().toString().equals("文化办公")) {
            map.put("category", "7");
        } else if (stock_type_tv.getText().toString().equals("体育娱乐")) {
            map.put("category", "8");
        } else if (stock_type_tv.getText().toString().equals("服装服饰")) {
            map.put("category", "9");
        } else if (stock_type_tv.getText().toString().equals("鞋类")) {
            map.put("category", "10");
        } else if (stock_type_tv.getText().toString().equals("针、纺织品")) {
            map.put("category", "11");
        } else if (stock_type_tv.getText().toString().equals("箱包")) {
            map.put("category", "12");
        } else if (stock_type_tv.getText().toString().equals("化妆品及配件")) {
            map.put("category", "13");
        } else if (stock_type_tv.getText().toString().equals("日用品")) {
            map.put("category", "14");
        } else if (stock_type_tv.getText().toString().equals("辅料和包装")) {
            map.put("category", "15");
        } else if (stock_type_tv.getText().toString().equals("其它")) {
            map.put("category", "0");
        }
        // id, type and appid go out as fixed values on every post.
        map.put("id", "");
        map.put("introduction", stock_info_edt.getText().toString());
        map.put("requirenum", stock_number_edt.getText().toString());
        map.put("overTime", TimeOver);
        map.put("title", stock_name_edt.getText().toString());
        map.put("uuid", User.uuid);
        map.put("type", "0");
        map.put("unit", unitString);
        map.put("linkMobile", stock_phone_edt.getText().toString());
        map.put("linkName", stock_linkName_edt.getText().toString());
        map.put("linkEmail", stock_email_edt.getText().toString());
        // The picture keys are added only when pictures took part. postMap was cleared at submit,
        // so it holds only this round's URLs.
        if(havaPic){
            for (Map.Entry<String, String> stringStringEntry : postMap.entrySet()) {
                map.put(stringStringEntry.getKey(),stringStringEntry.getValue());
            }
        }
        map.put("appid", "2");
        tipTextView.setText("数据上传中");
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.spritefont));
        submit_btn.setEnabled(false);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // Both callbacks re-enable submit and hide the loading panel before
                        // anything else, so even a JSON parse error leaves the form usable.
                        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.yellowbg));
                        submit_btn.setEnabled(true);
                        loading_view.setVisibility(View.GONE);
                        // Any response containing the text "sessionId参数" is treated as a lost
                        // login: the login screen opens and parsing is skipped.
                        if (result.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToast(x.app(), "请先登录");
                            Intent intent1 = new Intent(x.app(), LoginActivity.class);
                            intent1.putExtra("isFromMain", false);
                            startActivity(intent1);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // Only the string "0" counts as success. Any other code shows the
                            // server's message.
                            if (code.equals("0")) {
                                DefaultToast.shortToastImage(x.app(),"发布成功，工作人员将在一个工作日完成审核！",1);
                                switch (from){
                                    case 0:
                                        Intent intent3 = new Intent(x.app(),SeekStockHomeActivity.class);
                                        intent3.putExtra("index", 2);
                                        startActivity(intent3);
                                        finish();
                                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                        break;
                                    case 1:
                                        Intent intent1 = new Intent();
                                        intent1.setAction("new_send_seek");
                                        // Sends a local, in-process broadcast with action
                                        // new_send_seek before moving to SeekPurHomeActivity at
                                        // tab index 0.
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
                                        Intent intent2 = new Intent(x.app(), SeekPurHomeActivity.class);//跳转
                                        intent2.putExtra("index", 0);
                                        startActivity(intent2);
                                        finish();
                                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                        break;
                                }
                            } else {
                                String msg = jsonObject.getString("message");
                                DefaultToast.shortToastImage(x.app(),msg,0);
                                // Puts the add tile back while under nine pictures. path still
                                // holds the local pictures, so a new submit uploads them all
                                // again.
                                if (path.size() < 9 && path.size() >= 0 && !path.contains("add")) {
                                    path.add("add");
                                }
                                stockReleaseImageAdapter.setData(path);
                                stockReleaseImageAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or one without the keys read here, is
                            // only printed to the log, and the user gets no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        loading_view.setVisibility(View.GONE);
                        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.yellowbg));
                        submit_btn.setEnabled(true);
                        // Network failure: the add tile is put back in path while under nine, so a
                        // retry goes through the same submit branches.
                        if (path.size() < 9 && path.size() >= 0 && !path.contains("add")) {
                            path.add("add");
                        }
                        DefaultToast.longToast(x.app(), "网络异常");
                    }
                });
    }
    /**
     * Builds a single-choice dialog with nothing preselected (-1). OK writes items[mWitch] into
     * the category label or the unit label, depending on the title. Example: tapping "pcs" in the
     * unit list sets mWitch to 2, so OK fills the unit label and unitString with "pcs".
     */
    public  void showSingle(final String[] clothItems, final String title){
        final String[] items=clothItems;
        mWitch = 0;
        AlertDialog a = new AlertDialog.Builder(this).setTitle(title).
                setSingleChoiceItems(clothItems,-1,new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWitch=which;
                    }

                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(title.equals("选择产品类型")){
                            stock_type_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                            stock_type_tv.setText(items[mWitch]);
                        }else{
                            stock_unit_edt.setTextColor(ContextCompat.getColor(x.app(),R.color.bigfont));
                            stock_unit_edt.setText(items[mWitch]);
                            unitString = items[mWitch];
                        }

                    }

                }).create();
        Window window = a.getWindow();
        // Any exception while setting the bottom animation, such as a null window, is only logged,
        // so the dialog is still shown.
        try {
            window.setWindowAnimations( R.style.AnimBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        a.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass and does nothing with it here.
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.seek_release_layout;
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen. It re-checks login and nickname and appends the add
        // tile if it is missing and fewer than nine entries remain, for example after
        // ImageDetailShow, whose launch removed the tile.
        super.onResume();
        checkUserNick();
        if (path.size() < 9 && path.size() >= 0 && !path.contains("add")) {
            path.add("add");
        }

    }

    /**
     * Login here is judged by User.userId, while initData and the retry button test User.uuid.
     */
    private void checkUserNick() {
        // An empty userId opens the login screen and skips the nickname check.
        if (User.userId.length() == 0) {
            DefaultToast.shortToastImage(x.app(),"请先登录",0);

            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        // A nick beginning with "wx_" or "jallatix_" blocks posting until it is changed.
        if (User.nick.startsWith("wx_") || User.nick.startsWith("jallatix_")) {
            DefaultToast.shortToast(x.app(), "请先修改昵称");
            createDialog_setNick("请先修改昵称");//修改昵称
        }
    }

    /**
     * Shows a dialog that neither the back key nor an outside tap can close. Cancel finishes this
     * activity. The confirm button opens MyInfoActivity, and on return onResume runs the nickname
     * check again, so an unchanged nickname brings the dialog back.
     */
    public void createDialog_setNick(String content) {
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View window = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(window);
        dialog_exit.setCanceledOnTouchOutside(false);
        dialog_exit.setCancelable(false);
        Button alterDialog_cancelButton = (Button) window.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) window.findViewById(R.id.alterDialog_sureButton);
        TextView alert_dialog_title = (TextView) window.findViewById(R.id.alter_dialog_title);
        TextView alert_dialog_content = (TextView) window.findViewById(R.id.alter_dialog_content);
        alert_dialog_title.setText("通知");
        alert_dialog_content.setText(content);
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog_exit.dismiss();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        alterDialog_sureButton.setText("去修改");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent itent2 = new Intent(x.app(), MyInfoActivity.class);
                startActivity(itent2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog_exit.dismiss();
            }
        });
        dialog_exit.show();
    }
}
