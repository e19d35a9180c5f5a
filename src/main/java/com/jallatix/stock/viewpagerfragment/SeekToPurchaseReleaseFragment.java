/*
 * Runs a purchase-request posting form in a fragment. The user fills text fields, picks a
 * category, a unit and a validity period from dialogs, and chooses up to nine images shown in a
 * three-column grid. On submit, upLoad is called once per chosen image, each sending a compressed
 * copy. Each upload callback appends a returned URL or an "error" marker to pathSuccList, and the
 * callback that makes its size equal path's size builds numbered picture fields and calls
 * upLoadData to post the form. path is the state shared by the grid adapter, the picker, the
 * uploader and the retry logic. On success the host activity is finished and a screen chosen by
 * the "from" extra is opened; on failure restorePath puts the sent images back.
 */
package com.jallatix.stock.viewpagerfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.jallatix.stock.adpater.StockReleaseImageAdapter2;
import com.jallatix.stock.newEdition.SeekStockHomeActivity;
import com.jallatix.stock.ui.SeekPurHomeActivity;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.BasePermissionFragment;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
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
 * Extends BasePermissionFragment and overrides its requestPermissionsResult hook, so the image
 * picker can be reopened once the gallery permission is granted.
 */
public class SeekToPurchaseReleaseFragment extends BasePermissionFragment {


    /**
     * Inflated once and reused by later onCreateView calls, so the setup chain runs only for the
     * first view.
     */
    private View mainview;
    /**
     * Taken from the activity in onCreate and used to inflate the validity-period popup.
     */
    private LayoutInflater inflate;
    private StockReleaseImageAdapter2 stockReleaseImageAdapter;
    private RecyclerView image_show_recyclerView;
    private TextView submit_btn, stock_time_tv, stock_type_tv, stock_unit_edt, tipTextView, jiazai_again;
    private EditText stock_name_edt, stock_email_edt, stock_linkName_edt, stock_info_edt, stock_number_edt, stock_phone_edt;
    /**
     * Local image paths in grid order, ending with the "add" placeholder tile while fewer than
     * nine images are chosen. Every edit is followed by setData and notifyDataSetChanged on the
     * adapter.
     */
    private ArrayList<String> path = new ArrayList<String>();
    /**
     * Gets one entry per finished upload, a server URL or "error". When its size equals path's
     * size, the round is complete and the post is built.
     */
    private ArrayList<String> pathSuccList = new ArrayList<String>();
    /**
     * Copy of the image paths sent in the last finished upload round, put back if the post fails.
     */
    private ArrayList<String> sentPath = new ArrayList<String>();
    /**
     * from is read from the host intent and picks the screen opened after a successful post.
     * mWitch holds the index last tapped in the open single-choice dialog.
     */
    private int from, mWitch;
    /**
     * Expiry date string sent as overTime. initListener sets it seven days ahead by default, and
     * the time popup replaces it.
     */
    private String TimeOver;
    private String uploadUrl;
    /**
     * Picture fields built from uploaded URLs: "picture" for the first slot, then "picture2",
     * "picture3" and so on. Cleared at the start of each submit.
     */
    private HashMap<String, String> postMap = new HashMap<>();
    /**
     * Unit label from the unit dialog, posted as "unit"; null until a unit is chosen.
     */
    private String unitString;
    /**
     * Set to false when submit finds only the placeholder, so upLoadData posts without copying
     * postMap.
     */
    private boolean havaPic = true;
    /**
     * Request body for the post, cleared and refilled by each upLoadData call.
     */
    HashMap<String, String> map = new HashMap<>();
    private LinearLayout stock_unit_liner, time_liner, no_login, stock_leixin_liner;
    /**
     * loading_view is the progress overlay shown during uploads and the post. net_liner is the
     * offline panel with the retry button.
     */
    private LinearLayout loading_view, net_liner;
    private boolean isUpLoadPic = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is taken from the activity because the popup view is inflated outside
        // onCreateView.
        inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter  onCreate List<String> path size");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only logs. Nothing is written to the bundle, so the chosen images live only as long as
        // this fragment instance.
        super.onSaveInstanceState(outState);
        Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter  onSaveInstanceState List<String> path size");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter  onViewStateRestored List<String> path size");
    }

    /**
     * 创建Fragment的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter  onCreateView List<String> mainview =%s ", mainview);
        // Setup runs only while mainview is null. The order matters: init reads the host intent,
        // initView finds the widgets, and initData and initListener then use them. Later calls
        // return the same tree, which keeps typed text and chosen images.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.seek_release_layout_w, container, false);
            setUI();
            init();
            initView();
            initData();
            initListener();
        }
        // A reused view can still be attached to a container from an earlier call. ViewGroup
        // refuses to add a child that already has a parent, so the view is detached first.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    public void setUI() {
        HideKeyUtil.init(getActivity());
    }

    public void init() {
        Intent intent = getActivity().getIntent();
        // A missing extra gives 0. After a successful post, 0 opens SeekStockHomeActivity and 1
        // opens SeekPurHomeActivity.
        from = intent.getIntExtra("from", 0);
        // Keeps the keyboard closed when the screen opens and pans the window instead of resizing
        // it when the keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void initView() {
        stock_linkName_edt = (EditText) mainview.findViewById(R.id.stock_linkName_edt);
        tipTextView = (TextView) mainview.findViewById(R.id.tipTextView);
        stock_leixin_liner = (LinearLayout) mainview.findViewById(R.id.stock_leixin_liner);
        stock_unit_liner = (LinearLayout) mainview.findViewById(R.id.stock_unit_liner);
        stock_unit_edt = (TextView) mainview.findViewById(R.id.stock_unit_edt);
        time_liner = (LinearLayout) mainview.findViewById(R.id.time_liner);
        no_login = (LinearLayout) mainview.findViewById(R.id.no_login);
        net_liner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        jiazai_again = (TextView) mainview.findViewById(R.id.jiazai_again);
        image_show_recyclerView = (RecyclerView) mainview.findViewById(R.id.image_show_recyclerView);
        // The adapter and the grid manager get the application context from x.app(), not the
        // activity.
        stockReleaseImageAdapter = new StockReleaseImageAdapter2(x.app());
        // Three columns. Vertical scrolling is turned off so the grid does not take scroll
        // gestures for itself.
        GridLayoutManager manager = new GridLayoutManager(x.app(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止recyclerview滚动
            }
        };
        manager.setOrientation(OrientationHelper.VERTICAL);
        image_show_recyclerView.setLayoutManager(manager);
        image_show_recyclerView.setAdapter(stockReleaseImageAdapter);
        loading_view = (LinearLayout) mainview.findViewById(R.id.loading_view);
        stock_name_edt = (EditText) mainview.findViewById(R.id.stock_name_edt);
        stock_info_edt = (EditText) mainview.findViewById(R.id.stock_info_edt);
        stock_number_edt = (EditText) mainview.findViewById(R.id.stock_number_edt);
        stock_email_edt = (EditText) mainview.findViewById(R.id.stock_email_edt);
        stock_phone_edt = (EditText) mainview.findViewById(R.id.stock_phone_edt);
        stock_type_tv = (TextView) mainview.findViewById(R.id.stock_type_tv);
        stock_time_tv = (TextView) mainview.findViewById(R.id.stock_time_tv);
        submit_btn = (TextView) mainview.findViewById(R.id.submit_btn);
        stock_info_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the details field, the ancestor three levels up is told not
                // to intercept touches, so the field can scroll its own text. Interception is
                // allowed again on ACTION_UP. Returning false lets the EditText handle the event
                // as usual. The getParent chain follows the layout's nesting and changes with it.
                v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    public void initData() {
        // An empty uuid means no user is logged in, so submit is hidden and the login prompt is
        // shown instead.
        if (User.uuid.equals("")) {
            submit_btn.setVisibility(View.GONE);
            no_login.setVisibility(View.VISIBLE);
        } else {
            // When offline, no placeholder is added, so the grid stays empty until the retry
            // button runs with a connection.
            if (!MyIo.isConnect2(x.app())) {
                net_liner.setVisibility(View.VISIBLE);
            } else {
                // path is empty on the first build, so this gives the grid a single add tile.
                path.add("add");
                net_liner.setVisibility(View.GONE);
                stockReleaseImageAdapter.setData(path);
                stockReleaseImageAdapter.notifyDataSetChanged();
            }

        }


    }


    public void initListener() {
        stock_leixin_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These labels must match the comparisons in upLoadData exactly, which turn each
                // label into a numeric category code.
                String[] categoryItems = new String[]{"工艺品", "首饰", "玩具", "五金及电料", "电子电器", "钟表眼镜", "文化办公", "体育娱乐", "服装服饰", "鞋类", "针、纺织品", "箱包", "化妆品及配件", "日用品", "辅料和包装", "其它"};
                // The title also tells showSingle which field to fill, so it must equal the string
                // compared there.
                showSingle(categoryItems, "选择产品类型");
            }
        });
        stock_unit_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] unitItems = new String[]{"个", "件", "pcs", "对", "副", "套", "克", "条", "其他"};
                // Any title other than the category title makes showSingle fill the unit field.
                showSingle(unitItems, "选择产品单位");
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, with a toast naming the
                // problem.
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
                if (!MyString.isMobile(stock_phone_edt.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写正确的手机号吗");
                    return;
                }
                // The count must be numeric and at least 1. Long.valueOf runs only after isNumeric
                // passes, because || short-circuits. Example: "0" fails the range test and "12"
                // passes.
                if (!MyString.isNumeric(stock_number_edt.getText().toString()) || Long.valueOf(stock_number_edt.getText().toString()) < 1) {
                    DefaultToast.shortToast(x.app(), "请填写正确的产品数量");
                    return;
                }
                if (stock_type_tv.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请选择产品分类");
                    return;
                }
                // initListener assigns a seven-day default, so TimeOver is already non-null once
                // setup has run.
                if (TimeOver == null) {
                    DefaultToast.shortToast(x.app(), "请选择产品有效期");
                    return;
                }

                // The unit text is only set through the unit dialog, so an empty text means no
                // unit has been picked.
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
                // path holds local image paths followed by the "add" placeholder tile, and the
                // placeholder is present only while fewer than nine images are chosen. Nine
                // entries means nine real images, or eight followed by the placeholder, which is
                // removed so only real paths are uploaded.
                havaPic = true;
                // Drops picture fields from an earlier round so their URLs are not posted again.
                postMap.clear();
                if (path.size() == 9) {
                    path.remove("add");
                    for (int i = 0; i < path.size(); i++) {
                        // Each call starts its own upload. The form is posted from the upload
                        // callback that brings pathSuccList up to path's size, not from this loop.
                        upLoad(path.get(i));
                    }
                } else if (path.size() == 1) {
                    // With a size of 1, the list holds just the placeholder, so the form is posted
                    // with no picture fields.
                    havaPic = false;
                    upLoadData();
                } else {

                    if (path.size() > 0) {
                        // Sizes 2 to 8 end with the placeholder, so dropping the last entry
                        // removes it. Example: three images plus "add" is size 4, which leaves
                        // three uploads.
                        path.remove(path.size() - 1);
                        for (int i = 0; i < path.size(); i++) {
                            upLoad(path.get(i));
                        }
                    } else {
                        // With path empty, a post is made only when pathSuccList already holds
                        // entries; otherwise the tap does nothing.
                        if (pathSuccList != null && pathSuccList.size() > 0) {
                            upLoadData();
                        }
                    }
                }

            }
        });
        stockReleaseImageAdapter.setOnItemClickListener(new StockReleaseImageAdapter2.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // Tapping the placeholder opens the picker, but only once the read permissions for
                // all media types are held.
                if (path.get(postion).equals("add")) {
                    String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofAll());
                    if (!PermissionUtils.checkPermissionsGroup(getContext(), permissions)) {
                        // onAccess reopens the picker through setRequest. onClose does nothing, so
                        // the grid stays as it was.
                        final PermissionFragment fragment = new PermissionFragment("义乌购需要申请访问相册权限", "从相册中选取图片并发送。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用发送图片功能", permissions, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onAccess() {
                                setRequest();
                            }

                            @Override
                            public void onClose() {

                            }
                        });

                        // The system request uses code 1008. requestPermissionsResult matches that
                        // code and calls setRequest when everything is granted.
                        PermissionUtils.requestPermissions(getActivity(),
                                permissions,
                                1008);
                        fragment.show(getChildFragmentManager(), "permissionFragment");
                    } else {
                        setRequest();
                    }

                } else {
                    // Any other tile opens the full-screen viewer with the list and the tapped
                    // index. isSDCard marks the entries as local file paths.
                    Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                    intent.putExtra("thisPicUrl", path);
                    intent.putExtra("number", postion);
                    intent.putExtra("isSDCard", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemDeleteClick(final View view, int postion) {

                // Deleting an image frees a slot. If the list was full at nine images with no
                // placeholder, the placeholder comes back. Example: nine images, delete one,
                // leaving eight plus "add".
                path.remove(postion);

                if (path.size() < 9 && !path.contains("add")) {
                    path.add("add");
                }
                stockReleaseImageAdapter.setData(path);
                stockReleaseImageAdapter.notifyDataSetChanged();
            }
        });
        time_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on every tap. Each button sets TimeOver to a date N days
                // ahead and shows the matching label; the label is for display, and the post sends
                // TimeOver.
                View timeview = inflate.inflate(R.layout.pop_select_time, null);
                final PopupWindow pop = new PopupWindow(timeview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                Button timeCancel = (Button) timeview.findViewById(R.id.pop_select_cancel);
                timeCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                Button timeDay1 = (Button) timeview.findViewById(R.id.pop_select_day1);
                timeDay1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        // One day ahead. The text color switches from the hint color to the normal
                        // font color to show that a value has been chosen.
                        TimeOver = MyString.toDateFormatByNDate(1);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                        stock_time_tv.setText("一天");
                    }
                });
                Button timeDay2 = (Button) timeview.findViewById(R.id.pop_select_day2);
                timeDay2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        // Two days ahead, with the same color and label update as the other
                        // buttons.
                        TimeOver = MyString.toDateFormatByNDate(2);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                        stock_time_tv.setText("两天");
                    }
                });
                Button timeDay3 = (Button) timeview.findViewById(R.id.pop_select_day3);
                timeDay3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        // Three days ahead.
                        TimeOver = MyString.toDateFormatByNDate(3);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                        stock_time_tv.setText("三天");
                    }
                });
                Button timeDay7 = (Button) timeview.findViewById(R.id.pop_select_day7);
                timeDay7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        // Seven days ahead, the same value as the default set when the listeners
                        // are wired.
                        TimeOver = MyString.toDateFormatByNDate(7);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                        stock_time_tv.setText("一周");
                    }
                });
                Button timeDay14 = (Button) timeview.findViewById(R.id.pop_select_day14);
                timeDay14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        // Fourteen days ahead.
                        TimeOver = MyString.toDateFormatByNDate(14);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                        stock_time_tv.setText("两周");
                    }
                });
                Button timeDay21 = (Button) timeview.findViewById(R.id.pop_select_day21);
                timeDay21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        // Twenty-one days ahead.
                        TimeOver = MyString.toDateFormatByNDate(21);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                        stock_time_tv.setText("三周");
                    }
                });
                Button timeDay30 = (Button) timeview.findViewById(R.id.pop_select_day30);
                timeDay30.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        // Thirty days ahead.
                        TimeOver = MyString.toDateFormatByNDate(30);
                        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                        stock_time_tv.setText("一个月");
                    }
                });
                pop.setAnimationStyle(R.style.timepopwindow_anim_style);
                // Outside taps dismiss the popup. It is anchored to the bottom of the window that
                // holds the tapped row.
                pop.setOutsideTouchable(true);
                pop.setTouchable(true);
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });


        // The default validity is seven days from setup time. It is not recomputed at submit, so a
        // form left open keeps the date computed here.
        TimeOver = MyString.toDateFormatByNDate(7);
        stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
        stock_time_tv.setText("一周");
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry toggles the prompts' visibility and, once online, seeds the "add"
                // placeholder that initData adds when it is missing.
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                } else {
                    if (!MyIo.isConnect2(x.app())) {
                        net_liner.setVisibility(View.VISIBLE);
                    } else {
                        net_liner.setVisibility(View.GONE);
                        // The contains check keeps repeated retries from adding a second
                        // placeholder.
                        if (path.size() < 9 && !path.contains("add")) {
                            path.add("add");
                            stockReleaseImageAdapter.setData(path);
                            stockReleaseImageAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFromMain false is passed to the login screen, the same as the other login
                // redirects here.
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Caps the product name at 20 characters. When a change makes the text longer, the range
        // from one before the selection start to the selection end is deleted and the text is set
        // again. Example: typing a 21st character at the end puts the cursor at 21, so range 20 to
        // 21 is removed and 20 characters remain.
        stock_name_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // temp is the CharSequence of the latest change; afterTextChanged checks its
                // length against the cap.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = stock_name_edt.getSelectionStart();
                editEnd = stock_name_edt.getSelectionEnd();
                if (temp.length() > 20) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    // Deleting from the Editable and calling setText both fire this watcher again,
                    // but by then the text is within the cap, so those nested calls change
                    // nothing.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    stock_name_edt.setText(s);
                    stock_name_edt.setSelection(tempSelection);
                }
            }
        });

        // Same trimming scheme for the contact name, with a 20-character cap.
        stock_linkName_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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

        // Same trimming scheme for the email field, with a 25-character cap.
        stock_email_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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

        // Same trimming scheme for the phone field, with a 12-character cap. The phone format
        // itself is checked only at submit.
        stock_phone_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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

        // Same trimming scheme for the details field, with a larger 120-character cap.
        stock_info_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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

        // Same trimming scheme for the quantity field, with a 20-character cap. Numeric and range
        // checks happen at submit.
        stock_number_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
     * Sends one image and counts it toward the current round. On each shown outcome path
     * (accepted, rejected, error or cancelled), exactly one entry is appended to pathSuccList, and
     * that count is what ends the round.
     */
    private void upLoad(String imgurl) {
        //只传压缩后的图片。
        final String imgurl1 = PictureUtil.saveSmall(imgurl);
        tipTextView.setText("图片上传中....");
        Logger.getLogger(getClass()).d("upLoad imgurl=%s", imgurl1);
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        // The compressed copy is sent, together with the user's uuid and the type "other".
        params.put("file", new File(imgurl1));
        params.put("uuid", User.uuid);
        params.put("type", "other");
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
        // Submit stays disabled while uploads and the post run, so a second round cannot start on
        // top of this one.
        submit_btn.setEnabled(false);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", params, new Callback.ProgressCallback<String>() {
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
            public void onSuccess(String result) {
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                int codeResult = resultBean.getCode();
                // A code of 1 means the server accepted the file, and data carries its URL.
                if (codeResult == 1) {
                    uploadUrl = resultBean.getData();
                    pathSuccList.add(uploadUrl);
                    Logger.getLogger(getClass()).d("pathSuccList succ  imgurl=%s", pathSuccList);
                    // Only the callback that makes the two counts equal builds and sends the post.
                    // Example: with three images, the third callback to finish brings pathSuccList
                    // to 3, matching path's 3.
                    if (pathSuccList.size() == path.size()) {
                        for (int i = 0; i < pathSuccList.size(); i++) {
                            // Entries of 10 characters or fewer, such as "error", are skipped. The
                            // picture number still comes from the slot index, so later images keep
                            // their numbers. Example: results [url, error, url] give "picture" and
                            // "picture3".
                            if (pathSuccList.get(i).length() > 10) {
                                if (i == 0) {
                                    postMap.put("picture", pathSuccList.get(i));
                                } else {
                                    postMap.put("picture" + (i + 1), pathSuccList.get(i));
                                }
                            }
                        }
                        // The sent list is kept in sentPath for restorePath. Both lists are then
                        // emptied before the post, so the next round counts from zero.
                        sentPath = new ArrayList<String>(path);
                        path.clear();
                        pathSuccList.clear();
                        upLoadData();
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                    loading_view.setVisibility(View.GONE);
                    // A rejected response is counted through onError, so it adds one "error" entry
                    // toward completion.
                    onError(null, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The overlay is hidden on each failure, even while other uploads of the round may
                // still be running.
                loading_view.setVisibility(View.GONE);
                pathSuccList.add("error");
                Logger.getLogger(getClass()).d("pathSuccList error  imgurl=%s", pathSuccList);
                // Uses the same completion test as onSuccess, so a round with some failures still
                // posts with the pictures that did upload.
                if (pathSuccList.size() == path.size()) {
                    for (int i = 0; i < pathSuccList.size(); i++) {
                        if (pathSuccList.get(i).length() > 10) {
                            if (i == 0) {
                                postMap.put("picture", pathSuccList.get(i));
                            } else {
                                postMap.put("picture" + (i + 1), pathSuccList.get(i));
                            }
                        }
                    }
                    sentPath = new ArrayList<String>(path);
                    path.clear();
                    pathSuccList.clear();
                    upLoadData();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload counts as a failure and adds an "error" entry.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void upLoadData() {
        // When offline, only a toast is shown and nothing is posted.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
        } else {
            String insertUrl = MyString.APP_SERVER_PATH + "login/new/purchase/insertorupdate.htm";
            // Clearing first keeps fields from an earlier post out of this one.
            map.clear();
            // Turns the category label shown on screen into the server's code. The labels map in
            // order to 1 through 15, and the final label maps to 0. A label with no match puts no
            // category in the map.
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
            // Every post from this screen sends an empty id and type "0".
            map.put("id", "");
            map.put("introduction", stock_info_edt.getText().toString());
            map.put("requirenum", stock_number_edt.getText().toString());
            map.put("overTime", TimeOver);
            map.put("title", stock_name_edt.getText().toString());
            map.put("uuid", User.uuid);
            map.put("type", "0");

            // unitString is only set by the unit dialog. null, an empty string and the literal
            // text "null" all post an empty unit.
            if (unitString != null && !unitString.equals("null") && unitString.length() != 0) {
                map.put("unit", unitString);
            } else {
                map.put("unit", "");
            }


            map.put("linkMobile", stock_phone_edt.getText().toString());
            map.put("linkName", stock_linkName_edt.getText().toString());
            map.put("linkEmail", stock_email_edt.getText().toString());
            // Picture fields are merged only when an upload round ran. A post without images
            // leaves them out even if postMap is not empty.
            if (havaPic) {
                for (Map.Entry<String, String> entry : postMap.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            tipTextView.setText("数据上传中");
            submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
            // Submit is disabled again here because upLoadData can also be called directly from
            // submit, without an upload round.
            submit_btn.setEnabled(false);

            OkHttpRequestManager.ReqCallBack<String> callBack = new OkHttpRequestManager.ReqCallBack<String>() {

                @Override
                public void onReqSuccess(String result) {
                    // The button is re-enabled and the overlay hidden before any branch, so every
                    // outcome leaves the form usable.
                    submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
                    submit_btn.setEnabled(true);
                    loading_view.setVisibility(View.GONE);
                    // A response containing the sessionId parameter text is treated as a
                    // logged-out session. The user is sent to login, and the handler returns
                    // before parsing.
                    if (result.indexOf("sessionId参数") >= 0) {// 登出
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                        Intent intent1 = new Intent(x.app(), LoginActivity.class);
                        intent1.putExtra("isFromMain", false);
                        startActivity(intent1);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    try {
                        JSONObject item = new JSONObject(result);
                        // A code of "0" means the post was accepted. Any other code shows the
                        // server's message and puts the images back.
                        if (item.getString("code").equals("0")) {
                            DefaultToast.shortToastImage(x.app(), "发布成功，工作人员将在一个工作日完成审核！", 1);
                            // Only the values 0 and 1 of from open a new screen and finish this
                            // activity; any other value leaves the user on this screen after the
                            // toast.
                            switch (from) {
                                case 0: {
                                    //发布后进入到采购页面
                                    Intent intent = new Intent(x.app(), SeekStockHomeActivity.class);
                                    intent.putExtra("isSeek", true);
                                    intent.putExtra("index", 2);
                                    startActivity(intent);
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    break;
                                }
                                case 1: {
                                    //发布后进入到采购页面
                                    Intent intentBroadCast = new Intent();
                                    // Sends the "new_send_seek" local broadcast before opening the
                                    // next screen, so receivers in the app can react to the new
                                    // post.
                                    intentBroadCast.setAction("new_send_seek");
                                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentBroadCast);
                                    Intent intent = new Intent(x.app(), SeekPurHomeActivity.class);
                                    intent.putExtra("index", 0);
                                    startActivity(intent);
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    break;
                                }
                            }

                        } else {
                            String message = item.getString("message");
                            DefaultToast.shortToastImage(x.app(), message, 0);
                            restorePath();
                        }
                    } catch (JSONException e) {
                        // A malformed response is only printed; the images are not put back on
                        // this path.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // On a transport failure, the overlay is hidden, submit is re-enabled and the
                    // sent images are put back before the toast.
                    loading_view.setVisibility(View.GONE);
                    submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
                    submit_btn.setEnabled(true);
                    restorePath();
                    if (path.size() < 9 && !path.contains("add")) {
                        path.add("add");
                    }
                    stockReleaseImageAdapter.notifyDataSetChanged();
                    DefaultToast.longToast(x.app(), "提交失败");
                }
            };
            // The request runs asynchronously. Either onReqSuccess or onReqFailed above handles
            // its result.
            OkHttpRequestManager.getInstance(x.app()).requestAsyn(insertUrl, 0, map, callBack);
        }
    }

    /**
     * Refills from sentPath only when path is empty, which is the case after an upload round
     * cleared it. A posting without images leaves path, placeholder included, untouched. Example:
     * sentPath [a, b, c] gives [a, b, c, add].
     */
    private void restorePath() {
        if (path.isEmpty()) {
            path.addAll(sentPath);
        }
        if (path.size() < 9 && !path.contains("add")) {
            path.add("add");
        }
        stockReleaseImageAdapter.setData(path);
        stockReleaseImageAdapter.notifyDataSetChanged();
    }

    public void showSingle(final String[] clothItems, final String title) {
        mWitch = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title).setSingleChoiceItems(clothItems, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // mWitch is a field reset to 0 each time a dialog opens. Pressing OK
                        // without tapping an item picks index 0.
                        mWitch = which;
                    }
                }).setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The category is only shown on screen, and upLoadData reads it back from
                        // the text view. The unit is also stored in unitString, which is the value
                        // actually posted.
                        if (title.equals("选择产品类型")) {
                            stock_type_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                            stock_type_tv.setText(clothItems[mWitch]);
                        } else {
                            stock_unit_edt.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                            stock_unit_edt.setText(clothItems[mWitch]);
                            unitString = clothItems[mWitch];
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        try {
            // If the window is null or the animation cannot be set, the error is printed and the
            // dialog is still shown.
            window.setWindowAnimations(R.style.AnimBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or the profile screen checks the user
        // again.
        checkUserNick();
        Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter onResume List<String> pathList size");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter onDestroyView List<String> pathList size");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter onDestroy List<String> pathList size");
    }


    /**
     * 检查用户是否需要设置昵称
     */
    private void checkUserNick() {
        // An empty userId sends the user to log in. A nick starting with "wx_" or "jallatix_" must
        // be changed first, through a dialog.
        if (User.userId.length() == 0) {
            DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
            Intent intent_login = new Intent(x.app(), LoginActivity.class);
            intent_login.putExtra("isFromMain", false);
            startActivity(intent_login);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            if (User.nick.startsWith("wx_") || User.nick.startsWith("jallatix_")) {
                DefaultToast.shortToast(x.app(), "请先修改昵称");
                createDialog_setNick("请先修改昵称");
            }
        }
    }

    public void createDialog_setNick(String con) {
        // Cannot be cancelled by back or by an outside tap. The only ways out are leaving the
        // screen or going to edit the profile.
        final Dialog dialog_exit = new Dialog(getActivity(), R.style.dialog);

        LayoutInflater inflater_exit = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_exit = inflater_exit.inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(view_exit);
        dialog_exit.setCanceledOnTouchOutside(false);
        dialog_exit.setCancelable(false);
        Button cancelButton = (Button) view_exit.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) view_exit.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view_exit.findViewById(R.id.alter_dialog_title);
        TextView contentTextView = (TextView) view_exit.findViewById(R.id.alter_dialog_content);
        title.setText("通知");
        contentTextView.setText(con);

        cancelButton.setText(getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Declining the change closes the whole host activity, not just the dialog.
                dialog_exit.dismiss();
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });
        sureButton.setText("去修改");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // After editing the profile, onResume runs checkUserNick again and shows a new
                // dialog if the nick still has one of the prefixes.
                Intent intent_info = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intent_info);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog_exit.dismiss();
            }
        });
        dialog_exit.show();
    }

    public void setRequest() {
        // Removes the placeholder before picking, so the picker limit is nine minus the number of
        // real images. Example: four images plus "add" become four, so up to five more can be
        // picked.
        for (int i = 0; i < path.size(); i++) {
            if (path.get(i).equals("add")) {
                path.remove(i);
            }
        }
        new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(9 - path.size())
                .setMultiSelect(true)
                .build()
                .setSelectCallBack(getActivity(), new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        // An empty result restores the placeholder that was removed before
                        // picking, so the grid keeps its add tile.
                        if (pathList == null || pathList.size() == 0) {
                            int size = path.size();
                            if (size < 9 && !path.contains("add")) {
                                final int imgSize = path.size();
                                path.add("add");
                                Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter List<String> path size");
                                stockReleaseImageAdapter.setData(path);
                                stockReleaseImageAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Picked paths are appended after the existing ones. If the total
                            // reaches nine, no placeholder is added. Example: four existing plus
                            // five picked gives nine images and no add tile.
                            path.addAll(pathList);
                            int size = path.size();
                            if (size < 9 && !path.contains("add")) {
                                path.add("add");
                                Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter List<String> path size");
                                stockReleaseImageAdapter.setData(path);
                                stockReleaseImageAdapter.notifyDataSetChanged();
                            } else {
                                stockReleaseImageAdapter.setData(path);
                                stockReleaseImageAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling restores the placeholder the same way as an empty result.
                        int size = path.size();
                        if (size < 9 && !path.contains("add")) {
                            final int imgSize = path.size();
                            path.add("add");
                            Logger.getLogger(getClass()).d(path.size() + "stockReleaseImageAdapter List<String> path size");
                            stockReleaseImageAdapter.setData(path);
                            stockReleaseImageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //requestCode 动态授权的请求码
        //permissions  请求授予的权限
        //grantResults  结果授权,对应上面的权限的结果 PERMISSION_GRANTED(授予) PERMISSION_DENIED (拒绝)
        boolean isAllGranted = true;
        // A result of 0 is PERMISSION_GRANTED. An empty results array leaves isAllGranted true.
        for (int grantResult : grantResults) {
            if (grantResult != 0) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            // Only the gallery request code 1008 reopens the picker; grants for other codes reach
            // only the broadcast below.
            if (requestCode == 1008) {
                setRequest();
            }
        }
        // The "permission_change" broadcast is sent for every result, whatever the request code,
        // and carries whether all permissions were granted.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
