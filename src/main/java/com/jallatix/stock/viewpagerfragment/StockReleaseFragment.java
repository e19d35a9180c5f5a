/*
 * Runs a form screen that publishes a stock listing, with optional paid top placement. The user
 * fills in the fields, picks category and unit in single-choice dialogs and attaches up to nine
 * images. Choosing a placement mode and a duration fetches a price. Submitting uploads every image
 * at once through upLoad and collects each result in pathSuccList; the callback that completes the
 * count builds postMap and calls upLoadData, which posts the form and either finishes or opens
 * payment when a price is shown. The path list, with its trailing "add" entry, and the six isWhite
 * flags are state shared by the handlers, the upload callbacks and the post body.
 */
package com.jallatix.stock.viewpagerfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MyInfoActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.GoodsStoreSortListActivity;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockReleaseImageAdapter2;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Implements OnDateSetListener so that the date picker built in init reports the chosen date to
 * onDateSet.
 */
public class StockReleaseFragment extends BasePermissionFragment implements OnDateSetListener {
    private LinearLayout time_liner;
    private TextView tipTextView, stock_unit_edt;
    /**
     * The six *_rel labels are the duration buttons. They select 1, 3, 5, 7, 15 and 30 days in
     * that order; price_tv shows the fetched price with a "元" suffix, or is empty when no priced
     * selection is active.
     */
    private TextView product_name, fiveday_rel, senveday_rel, thirtyday_rel, price_tv,oneday_rel,twoday_rel,fifteenday_rel;
    /**
     * Marker images, one per duration button. getPrice shows at most the marker of the selected
     * duration and hides the rest.
     */
    private ImageView senve_btn,one_btn,two_btn,five_btn,thirty_btn,fifteen_btn;
    private LinearLayout stock_leixin_liner, stock_unit_liner, loading_view;
    private EditText stock_name_edt, stock_info_edt, link_number_edt, link_name_edt, stock_number_edt;
    private TextView stock_type_tv, stock_time_tv, submit_btn;
    private ImageButton layout_top_btn;
    private TextView layout_top_title, jiazai_again;
    private LinearLayout no_login, net_liner;
    private StockReleaseImageAdapter2 stockReleaseImageAdapter;
    private RecyclerView image_show_recyclerView;
    /**
     * Local image paths in display order. Below nine images the list ends with the literal "add"
     * entry, which the adapter shows as the add tile, so it holds at most nine entries either way.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * One entry per finished upload: the server URL on success or the 5-character "error" marker
     * on failure. Entries are in completion order, not in path order.
     */
    private ArrayList<String> pathSuccList = new ArrayList<>();
    /**
     * Picture keys ("picture", "picture2", …) mapped to uploaded URLs. It is filled once all
     * uploads finish, and upLoadData copies it into the post body.
     */
    private HashMap<String, String> postMap = new HashMap<>();
    /**
     * uploadUrl holds the most recent upload URL. unitString is set only by the unit dialog and is
     * sent as "unit", so it stays null until a unit is confirmed.
     */
    private String uploadUrl, unitString;
    /**
     * isCheckAll and isCheckLeimu mirror the two mode checkboxes as the click handlers see them.
     * Selecting one clears the other, so at most one is true; havaPic decides whether postMap is
     * merged into the post.
     */
    private boolean havaPic = true, isCheckLeimu = false, isCheckAll = false;
    /**
     * Built in init. It stays null if the upper-bound date string fails to parse.
     */
    TimePickerDialog mDialogYearMonthDay;
    private View mainview;
    private LinearLayout choose_good;
    private CheckBox leimu_checkbox, all_checkbox;
    /**
     * mWitch is the row last tapped in showSingle; from is read from the host intent in init.
     */
    private int mWitch, from;
    /**
     * true means the duration button is not selected. Selecting a duration sets its own flag to
     * false and every other flag to true, so at most one of the six is false, and that flag
     * decides which days value is requested and posted.
     */
    private boolean isWhite1 = true;
    private boolean isWhite2 = true;
    private boolean isWhite5 = true;
    private boolean isWhite7 = true;
    private boolean isWhite15 = true;
    private boolean isWhite30 = true;
    /**
     * The product picked on the product-list screen. Its id is posted only while product_name
     * carries the linked prefix written in onActivityResult.
     */
    private shop_product_bean.ProductdetaillistBean productdetaillistBean;
    private LayoutInflater inflate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is non-null here because onCreate runs after the fragment is attached.
        inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and wired only once. Later onCreateView calls reuse it, so field
        // references and listeners stay bound to the same widgets and the form keeps what was
        // typed.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.stock_release_layout_w, container, false);
            // The order matters: initView must bind the widgets before initData touches them.
            // initListener runs last, so the performClick inside initData reaches no click
            // handler.
            setUI();
            init();
            initView();
            initData();
            initListener();
        }
        // A reused view may still be attached to the container of an earlier view creation. It is
        // detached here because a View can have only one parent, and adding it again would throw
        // IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) mainview.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mainview);
        }

        return mainview;
    }

    private void setUI() {
        HideKeyUtil.init(getActivity());
    }

    HashMap<String, String> map = new HashMap<>();
    /**
     * Request parameters for getPrice, reused and cleared on every call.
     */
    private Map<String, String> maps = new HashMap<>();

    private void init() {

        // Defaults to 1 when the host intent has no "from" extra.
        from = getActivity().getIntent().getIntExtra("from", 1);

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, and
        // ALWAYS_HIDDEN keeps the keyboard closed when the screen gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        long nex30day;
        try {
            // Parses the string from MFUtils.afterOneMonth with the yyyy-MM-dd pattern. That gives
            // local midnight of that day in milliseconds, which becomes the latest date the picker
            // allows.
            nex30day = new SimpleDateFormat("yyyy-MM-dd").parse(MFUtils.afterOneMonth()).getTime();
            // Limits the wheel to the range from now to nex30day and starts it at now.
            // setCallBack(this) routes the chosen date to onDateSet.
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(ContextCompat.getColor(x.app(), R.color.bigfont))
                    .setToolBarTextColor(ContextCompat.getColor(x.app(), R.color.bigfont))
                    .setThemeColor(Color.parseColor("#FEDA4B"))
                    .setWheelItemTextSelectorColor(Color.parseColor("#FEDA4B"))
                    .setMinMillseconds(System.currentTimeMillis())
                    .setMaxMillseconds(nex30day)
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setCallBack(this)
                    .build();
        } catch (ParseException e) {
            // On a parse failure only the stack trace is printed, and mDialogYearMonthDay stays
            // unset.
            e.printStackTrace();
        }

    }

    private void initView() {
        product_name = (TextView) mainview.findViewById(R.id.product_name);
        choose_good = (LinearLayout) mainview.findViewById(R.id.choose_good);

        leimu_checkbox = (CheckBox) mainview.findViewById(R.id.leimu_checkbox);
        all_checkbox = (CheckBox) mainview.findViewById(R.id.all_checkbox);
        oneday_rel = (TextView) mainview.findViewById(R.id.oneday_rel);
        twoday_rel = (TextView) mainview.findViewById(R.id.twoday_rel);
        fiveday_rel = (TextView) mainview.findViewById(R.id.fiveday_rel);
        senveday_rel = (TextView) mainview.findViewById(R.id.senveday_rel);
        fifteenday_rel = (TextView) mainview.findViewById(R.id.fifteenday_rel);
        thirtyday_rel = (TextView) mainview.findViewById(R.id.thirtyday_rel);

        one_btn = (ImageView) mainview.findViewById(R.id.one_btn);
        two_btn = (ImageView) mainview.findViewById(R.id.two_btn);
        five_btn = (ImageView) mainview.findViewById(R.id.five_btn);
        senve_btn = (ImageView) mainview.findViewById(R.id.senve_btn);
        fifteen_btn = (ImageView) mainview.findViewById(R.id.fifteen_btn);
        thirty_btn = (ImageView) mainview.findViewById(R.id.thirty_btn);
        price_tv = (TextView) mainview.findViewById(R.id.price_tv);
        stock_unit_liner = (LinearLayout) mainview.findViewById(R.id.stock_unit_liner);
        tipTextView = (TextView) mainview.findViewById(R.id.tipTextView);
        stock_leixin_liner = (LinearLayout) mainview.findViewById(R.id.stock_leixin_liner);
        time_liner = (LinearLayout) mainview.findViewById(R.id.time_liner);
        layout_top_btn = (ImageButton) mainview.findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) mainview.findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) mainview.findViewById(R.id.no_login);
        net_liner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        jiazai_again = (TextView) mainview.findViewById(R.id.jiazai_again);
        stock_unit_edt = (TextView) mainview.findViewById(R.id.stock_unit_edt);


        // Three-column grid of image tiles. canScrollVertically returns false, so the grid does
        // not scroll on its own and leaves vertical scrolling to the containers around it.
        image_show_recyclerView = (RecyclerView) mainview.findViewById(R.id.image_show_recyclerView);
        stockReleaseImageAdapter = new StockReleaseImageAdapter2(x.app());
        final GridLayoutManager manager = new GridLayoutManager(x.app(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(GridLayoutManager.VERTICAL);
        image_show_recyclerView.setLayoutManager(manager);
        image_show_recyclerView.setAdapter(stockReleaseImageAdapter);

        loading_view = (LinearLayout) mainview.findViewById(R.id.loading_view);
        stock_name_edt = (EditText) mainview.findViewById(R.id.stock_name_edt);
        stock_info_edt = (EditText) mainview.findViewById(R.id.stock_info_edt);
        link_number_edt = (EditText) mainview.findViewById(R.id.link_number_edt);
        link_name_edt = (EditText) mainview.findViewById(R.id.link_name_edt);
        stock_number_edt = (EditText) mainview.findViewById(R.id.stock_number_edt);
        stock_type_tv = (TextView) mainview.findViewById(R.id.stock_type_tv);
        stock_time_tv = (TextView) mainview.findViewById(R.id.stock_time_tv);
        submit_btn = (TextView) mainview.findViewById(R.id.submit_btn);

        // While a finger is on the detail field, the ancestor three levels up is told not to
        // intercept touches, so the multi-line field can scroll its own text. Returning false lets
        // the EditText still handle the touch for focus and the cursor.
        stock_info_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 处理滚动冲突
                v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_MASK strips the pointer-index bits, so the comparison also works for
                // multi-touch events. Release on ACTION_UP hands scrolling back to the parent.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Chooses one of three states. With an empty uuid the login prompt shows and submit is hidden.
     * Offline, the retry banner shows. Otherwise the form is seeded: the phone field is prefilled,
     * the image list starts with just the add tile and the "all" mode is selected.
     */
    private void initData() {
        if (User.uuid.equals("")) {
            no_login.setVisibility(View.VISIBLE);
            submit_btn.setVisibility(View.GONE);
        } else {
            if (!MyIo.isConnect2(x.app())) {
                net_liner.setVisibility(View.VISIBLE);
            } else {
                link_number_edt.setText(User.mobile);
                path.add("add");
                stockReleaseImageAdapter.setData(path);
                stockReleaseImageAdapter.notifyDataSetChanged();
                // No click listener is attached yet, so performClick only toggles the box.
                // setChecked(true) then fixes its state whatever the toggle did.
                all_checkbox.performClick();
                all_checkbox.setChecked(true);
                leimu_checkbox.setChecked(false);
                // The 30-day option is offered only in the category mode. The leimu handler shows
                // it and the all handler hides it.
                thirtyday_rel.setVisibility(View.GONE);
                isCheckAll = true;
                isCheckLeimu = false;

                // The first false flag is the selected duration; the second button maps to 3 days,
                // not 2. On the first run all flags are true, so no price is requested. When
                // initData runs again after a retry, the price for an existing selection is
                // fetched in mode 0.
                if (!isWhite1) {
                    getPrice(1, 0);
                } else if (!isWhite2) {
                    getPrice(3, 0);
                } else if (!isWhite5) {
                    getPrice(5, 0);
                } else if (!isWhite7) {
                    getPrice(7, 0);
                } else if (!isWhite15) {
                    getPrice(15, 0);
                } else if (!isWhite30) {
                    getPrice(30, 0);
                }
            }
        }
    }

    private void initListener() {
        // Opens the product list with request code 10000. onActivityResult accepts the answer only
        // when the result code is also 10000.
        choose_good.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsStoreSortListActivity.class);
                intent.putExtra("isStock", true);
                intent.putExtra("shopid", User.shopId);
                intent.putExtra("typename", "全部商品");
                startActivityForResult(intent, 10000);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });


        // 展示方式
        leimu_checkbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                thirtyday_rel.setVisibility(View.VISIBLE);
                if (isCheckLeimu) {
                    price_tv.setText("");
                    leimu_checkbox.setChecked(false);
                    isCheckLeimu = false;
                } else {
                    leimu_checkbox.setChecked(true);
                    all_checkbox.setChecked(false);
                    isCheckAll = false;
                    isCheckLeimu = true;
                    // When a duration is already chosen, its marker shows at once and its price is
                    // requested with stickType 1. The marker may be hidden again if the reply has
                    // no price.
                    if (!isWhite1) {
                        getPrice(1, 1);
                        one_btn.setVisibility(View.VISIBLE);
                    } else if (!isWhite2) {
                        getPrice(3, 1);
                        two_btn.setVisibility(View.VISIBLE);

                    } else if (!isWhite5) {
                        five_btn.setVisibility(View.VISIBLE);
                        getPrice(5, 1);
                    } else if (!isWhite7) {
                        senve_btn.setVisibility(View.VISIBLE);
                        getPrice(7, 1);
                    } else if (!isWhite15) {
                        fifteen_btn.setVisibility(View.VISIBLE);
                        getPrice(15, 1);
                    } else if (!isWhite30) {
                        thirty_btn.setVisibility(View.VISIBLE);
                        getPrice(30, 1);
                    }
                }
            }
        });

        // Mode 0 (all). This mirrors the leimu handler, but it hides the 30-day option and
        // requests prices with stickType 0.
        all_checkbox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                thirtyday_rel.setVisibility(View.GONE);
                if (isCheckAll) {
                    all_checkbox.setChecked(false);
                    isCheckAll = false;
                    price_tv.setText("");

                } else {
                    all_checkbox.setChecked(true);
                    leimu_checkbox.setChecked(false);
                    isCheckAll = true;
                    isCheckLeimu = false;
                    if (!isWhite1) {
                        getPrice(1, 0);
                    } else if (!isWhite2) {
                        getPrice(3, 0);
                    } else if (!isWhite5) {
                        getPrice(5, 0);
                    } else if (!isWhite7) {
                        getPrice(7, 0);
                    } else if (!isWhite15) {
                        getPrice(15, 0);
                    } else if (!isWhite30) {
                        getPrice(30, 0);
                    }

                }
            }
        });
        // Toggles the 1-day button. Selecting it highlights this button, resets the other five and
        // their flags, then fetches the price for whichever mode is active. Deselecting clears the
        // price and marker and resets only this button, since the other flags are already true.
        oneday_rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWhite1) {
                    //白
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1 = false;
                    isWhite2 = true;
                    isWhite5 = true;
                    isWhite7 = true;
                    isWhite15 = true;
                    isWhite30 = true;
                    // Both checks run, but at most one mode flag is true. With no mode selected,
                    // no price is requested and price_tv keeps its current text.
                    if (isCheckLeimu) {
                        getPrice(1, 1);
                    }

                    if (isCheckAll) {
                        getPrice(1, 0);
                    }

                } else {
                    price_tv.setText("");
                    one_btn.setVisibility(View.GONE);
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite1 = true;
                }

            }
        });

        // Same toggle pattern for the second button, which requests 3 days, not 2.
        twoday_rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWhite2) {
                    //白
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite1 = true;
                    isWhite2 = false;
                    isWhite5 = true;
                    isWhite7 = true;
                    isWhite15 = true;
                    isWhite30 = true;
                    if (isCheckLeimu) {
                        getPrice(3, 1);
                    }

                    if (isCheckAll) {
                        getPrice(3, 0);
                    }
                } else {
                    price_tv.setText("");
                    two_btn.setVisibility(View.GONE);

                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite2 = true;
                }
            }
        });
        // Same toggle pattern for the 5-day button.
        fiveday_rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWhite5) {
                    //白1
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1 = true;
                    isWhite2 = true;
                    isWhite5 = false;
                    isWhite7 = true;
                    isWhite15 = true;
                    isWhite30 = true;

                    if (isCheckLeimu) {
                        getPrice(5, 1);
                    }

                    if (isCheckAll) {
                        getPrice(5, 0);
                    }


                } else {
                    price_tv.setText("");
                    five_btn.setVisibility(View.GONE);

                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite5 = true;
                }

            }
        });

        // Same toggle pattern for the 7-day button.
        senveday_rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWhite7) {
                    //白1
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite1 = true;
                    isWhite2 = true;
                    isWhite5 = true;
                    isWhite7 = false;
                    isWhite15 = true;
                    isWhite30 = true;
                    if (isCheckLeimu) {
                        getPrice(7, 1);
                    }

                    if (isCheckAll) {
                        getPrice(7, 0);
                    }
                } else {
                    price_tv.setText("");
                    senve_btn.setVisibility(View.GONE);

                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite7 = true;
                }
            }
        });
        // Same toggle pattern for the 15-day button.
        fifteenday_rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWhite15) {
                    //白
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite1 = true;
                    isWhite2 = true;
                    isWhite5 = true;
                    isWhite7 = true;
                    isWhite15 = false;
                    isWhite30 = true;
                    if (isCheckLeimu) {
                        getPrice(15, 1);
                    }

                    if (isCheckAll) {
                        getPrice(15, 0);
                    }

                } else {
                    price_tv.setText("");
                    fifteen_btn.setVisibility(View.GONE);

                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));

                    isWhite15 = true;
                }

            }
        });

        // Same toggle pattern for the 30-day button, which the category mode alone makes visible.
        thirtyday_rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWhite30) {
                    //白
                    oneday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    twoday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    senveday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_checked);

                    oneday_rel.setTextColor(Color.parseColor("#333333"));
                    twoday_rel.setTextColor(Color.parseColor("#333333"));
                    fiveday_rel.setTextColor(Color.parseColor("#333333"));
                    senveday_rel.setTextColor(Color.parseColor("#333333"));
                    fifteenday_rel.setTextColor(Color.parseColor("#333333"));
                    thirtyday_rel.setTextColor(Color.parseColor("#fe6c0c"));
                    isWhite1 = true;
                    isWhite2 = true;
                    isWhite5 = true;
                    isWhite7 = true;
                    isWhite15 = true;
                    isWhite30 = false;
                    if (isCheckLeimu) {
                        getPrice(30, 1);
                    }

                    if (isCheckAll) {
                        getPrice(30, 0);
                    }
                } else {
                    price_tv.setText("");
                    thirty_btn.setVisibility(View.GONE);

                    thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag_noraml);
                    thirtyday_rel.setTextColor(Color.parseColor("#333333"));
                    isWhite30 = true;
                }
            }
        });


        // upLoadData maps the confirmed label back to a category code by exact text match, so
        // these labels must stay identical to the ones compared there. For example "首饰" becomes
        // "2" and "其它" becomes "0".
        stock_leixin_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] personalItems2 = new String[]{"工艺品", "首饰", "玩具", "五金及电料",

                        "电子电器", "钟表眼镜", "文化办公", "体育娱乐", "服装服饰", "鞋类", "针、纺织品",
                        "箱包", "化妆品及配件", "日用品", "辅料和包装", "其它"};
                showSingle(personalItems2, "选择产品类型");

            }
        });
        // The confirmed unit text is written to stock_unit_edt and kept in unitString, which is
        // posted as is.
        stock_unit_liner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] personalItems2 = new String[]{"个", "件", "pcs", "对", "副", "套", "克", "条", "其他"};
                showSingle(personalItems2, "选择产品单位");
            }
        });
        // The fields are checked in order and only the first problem is shown. The category check
        // compares the label with the literal it holds until showSingle writes a choice.
        submit_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (stock_name_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写产品名称");
                } else if (link_number_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写联系电话");
                } else if (link_name_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写联系人姓名");
                } else if (stock_info_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请填写产品详细信息");
                } else if (stock_type_tv.getText().toString().equals("请选择库存类型")) {
                    DefaultToast.shortToast(x.app(), "请选择产品分类");
                } else if (path.size() == 9) {
                    path.remove("add");
                    postMap.clear();
                    // Each image starts its own upload. They all run at once, and the callback
                    // that completes the count in pathSuccList triggers the post.
                    for (int i = 0; i < path.size(); i++) {
                        upLoad(path.get(i));
                    }
                } else {
                    // A list of one entry is taken to hold no image, which is the case when only
                    // the add tile remains.
                    if (path.size() == 1){
                        DefaultToast.shortToast(x.app(), "请至少上传一张图片");
                    } else {
                        if (path.size() > 0) {
                            // With fewer than nine entries, the last entry is dropped as the add
                            // tile before uploading.
                            path.remove(path.size() - 1);
                            postMap.clear();
                            for (int i = 0; i < path.size(); i++) {
                                upLoad(path.get(i));
                            }
                        } else {
                            // An empty path means an earlier round finished its uploads and
                            // cleared the list. The form is posted again with the existing
                            // postMap, without uploading anything again.
                            if (pathSuccList != null && pathSuccList.size() > 0) {
                                upLoadData();
                            }
                        }
                    }
                }
            }
        });


        stockReleaseImageAdapter.setOnItemClickListener(new StockReleaseImageAdapter2.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The add tile opens the picker, after any needed permission prompt. Any other
                // tile opens the full-screen viewer with the whole path list and the tapped index;
                // isSDCard marks the entries as local files.
                if (path.get(postion).equals("add")) {
                    // The read permissions for all media types come from PermissionConfigTarget33.
                    String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofAll());
                    if (!PermissionUtils.checkPermissionsGroup(getContext(), readPermissionArray)) {


                        // When a permission is missing, the explanation fragment and the system
                        // request (code 1008) appear together. The picker then opens through
                        // onAccess or through requestPermissionsResult once every permission is
                        // granted.
                        PermissionFragment permissionFragment = new PermissionFragment(
                                "义乌购需要申请访问相册权限",
                                "从相册中选取图片并发送。拒绝或取消授权不影响使用其他服务",
                                "您拒绝了授权访问相册权限，将不能正常使用发送图片功能",
                                readPermissionArray,
                                new PermissionFragment.OnDialogListener() {
                                    @Override
                                    public void onAccess() {
                                        setRequestPermission();
                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                });

                        PermissionUtils.requestPermissions(getActivity(), readPermissionArray, 1008);
                        permissionFragment.show(getChildFragmentManager(), "permissionFragment");
                    } else {
                        setRequestPermission();
                    }


                } else {
                    Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                    intent.putExtra("thisPicUrl",path);
                    intent.putExtra("number",postion);
                    intent.putExtra("isSDCard",true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemDeleteClick(View view, int postion) {
                // After removing the tapped entry, the add tile is appended when the list is below
                // nine and lacks one. For example, deleting from nine images leaves eight, and the
                // tile makes nine entries again.
                path.remove(postion);
                if (!(path.size() < 9) || path.contains("add")) {
                } else {
                    path.add("add");
                }

                stockReleaseImageAdapter.setData(path);
                stockReleaseImageAdapter.notifyDataSetChanged();
            }
        });

        time_liner.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown under the tag "choose", which onDateSet checks before using the date.
                mDialogYearMonthDay.show(getActivity().getSupportFragmentManager(), "choose");

            }
        });


        // Retry rechecks login and network. Only when online does it hide the banner and run
        // initData again.
        jiazai_again.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                } else {
                    if (!MyIo.isConnect2(x.app())) {
                        net_liner.setVisibility(View.VISIBLE);
                    } else {
                        net_liner.setVisibility(View.GONE);
                        initData();
                    }
                }
            }
        });

        no_login.setOnClickListener(
                new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After login, onResume runs checkUserNick again on return.
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Caps the name at 20 characters. When the text grows past 20, the character just before
        // the cursor is removed, so typing a 21st character at the end gives editStart 21 and
        // delete(20, 21) removes it again.
        stock_name_edt.addTextChangedListener(new TextWatcher() {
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
                // The cursor is read here, after the change, so editStart sits just past the
                // character that was just typed.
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


        // Same cap for the detail field, at 120 characters.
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

        // Same cap for the quantity field, at 20 characters.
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
     * Removes the add tile before opening the picker, so the picker's limit is 9 minus the images
     * already chosen. For example, three images plus the tile leave three, so up to six more may
     * be picked.
     */
    public void setRequestPermission() {


        for (int i = 0; i < path.size(); i++) {
            if (path.get(i).equals("add")) {
                path.remove(i);
            }
        }

        UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                .setShowCamera(true)   //是否显示拍照
                .setMaxSize(9 - path.size() )  //最大允许选择数量
                .setMultiSelect(true)    //是否多选
                .build();
        uploadSelectUtils.setSelectCallBack(this,new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathList) {
                // New paths are appended after the existing ones. The add tile comes back only
                // while the list is below nine, so picking all six in the example leaves exactly
                // nine images and no tile.
                if (pathList != null && pathList.size() != 0){
                    path.addAll(pathList);
                    if (path.size() < 9 && !path.contains("add")) {
                        path.add("add");
                        stockReleaseImageAdapter.setData(path);
                        stockReleaseImageAdapter.notifyDataSetChanged();
                    } else {
                        stockReleaseImageAdapter.setData(path);
                        stockReleaseImageAdapter.notifyDataSetChanged();
                    }
                }else {
                    // An empty result still restores the add tile, because it was removed before
                    // the picker opened.
                    if (path.size() < 9 && !path.contains("add")) {
                        path.add("add");
                        stockReleaseImageAdapter.setData(path);
                        stockReleaseImageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Cancelling also restores the add tile; without this the grid would lose its only
                // way to add images.
                if (path.size() < 9 && !path.contains("add")) {
                    path.add("add");
                    stockReleaseImageAdapter.setData(path);
                    stockReleaseImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 单个上传到服务器
     */
    private void upLoad(String imgurl) {
        // Uploads a reduced copy made by PictureUtil.saveSmall, not the original file. Submit is
        // disabled and greyed while uploads run. Completion is detected by counting: when
        // pathSuccList reaches path.size, the callback that got there builds postMap and posts.
        String path2 = PictureUtil.saveSmall(imgurl);
        tipTextView.setText("图片上传中...");
        Logger.getLogger(this.getClass()).d("upLoad imgurl=%s", path2);
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file", new File(path2));
        params.put("uuid", User.uuid);
        params.put("type", "purchase");
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
        submit_btn.setEnabled(false);

        // The upload form carries the file, the user's uuid and type "purchase".
        String url = MyString.getNewUploadUrl() + "upload/common_img";

        XUtilsHttp.UpLoadFile(url, params,
                new Callback.ProgressCallback<String>() {

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // A cancelled upload is counted the same way as a failed one.
                        onError(null, false);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The loading view is hidden on each failure, even while other uploads are
                        // still running.
                        loading_view.setVisibility(View.GONE);
                        pathSuccList.add("error");
                        Logger.getLogger(this.getClass()).d("pathSuccList error  imgurl=%s", pathSuccList);
                        if (pathSuccList.size() == path.size()) {
                            for (int i = 0; i < pathSuccList.size(); i++) {
                                // Entries longer than 10 characters are taken as URLs, which skips
                                // the 5-character "error" marker. Keys follow completion order,
                                // and a failed slot leaves a gap. Results [urlA, error, urlC] give
                                // picture=urlA and picture3=urlC.
                                if (pathSuccList.get(i).length() > 10) {
                                    if (i == 0) {
                                        postMap.put("picture", pathSuccList.get(i));
                                    } else {
                                        postMap.put("picture" + (i + 1), pathSuccList.get(i));
                                    }
                                }

                            }
                            // Clearing path means a later submit takes the empty-list branch,
                            // which posts again with the collected URLs.
                            path.clear();
                            upLoadData();
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // fastjson maps the reply onto DefaultResultBean. Code 1 means success,
                        // with the stored image URL in data.
                        DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                        if (bean.getCode() == 1) {
                            uploadUrl = bean.getData();
                            pathSuccList.add(uploadUrl);
                            Logger.getLogger(this.getClass()).d("pathSuccList succ  imgurl=%s", pathSuccList);
                            // Same completion check and key building as in onError, so whichever
                            // callback finishes last posts the form.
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
                                path.clear();
                                upLoadData();
                            }
                        } else {
                            // A code other than 1 shows a toast and is then counted as a failed
                            // upload.
                            DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                            onError(null, false);
                        }
                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onWaiting() {

                    }
                });

    }

    private void upLoadData() {
        if (!MyIo.isConnect2(x.app())) {
            // Offline, only a toast is shown and nothing is posted.
            DefaultToast.longToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
        } else {
            String url = MyString.APP_SERVER_PATH
                    + "login/new/purchase/insertorupdate.htm";
            Map map = new HashMap<String, Object>();

            // Turns the category label into its server code. The codes 1 to 15 follow the list
            // order in the category dialog, and "其它" maps to 0. A label matching none of them
            // sends no category.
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

            map.put("id", "");
            map.put("introduction", stock_info_edt.getText().toString());
            map.put("requirenum", stock_number_edt.getText().toString());
            map.put("title", stock_name_edt.getText().toString());
            map.put("linkMobile", link_number_edt.getText().toString());
            map.put("linkName", link_name_edt.getText().toString());
            map.put("uuid", User.uuid);
            map.put("type", "2");
            map.put("unit", unitString);
            // The product link is sent only when the label carries the prefix written by
            // onActivityResult.
            if (product_name.getText().toString().indexOf("已关联") > -1) {
                map.put("productId", productdetaillistBean.getId());
            }

            // Placement fields are sent only when a price is shown. stickType is 0 for the "all"
            // box and 1 for the leimu box. daysInfo comes from the single false flag, so a
            // selected second button sends 3.
            if (!price_tv.getText().toString().equals("")) {
                if (all_checkbox.isChecked()) {
                    map.put("stickType", "0");
                    if (!isWhite1) {
                        map.put("daysInfo", 1);
                    }
                    if (!isWhite2) {
                        map.put("daysInfo", 3);
                    }
                    if (!isWhite5) {
                        map.put("daysInfo", 5);
                    }
                    if (!isWhite7) {
                        map.put("daysInfo", 7);
                    }
                    if (!isWhite15) {
                        map.put("daysInfo", 15);
                    }
                    if (!isWhite30) {
                        map.put("daysInfo", 30);
                    }
                }
                if (leimu_checkbox.isChecked()) {
                    map.put("stickType", "1");
                    if (!isWhite1) {
                        map.put("daysInfo", 1);
                    }
                    if (!isWhite2) {
                        map.put("daysInfo", 3);
                    }
                    if (!isWhite5) {
                        map.put("daysInfo", 5);
                    }
                    if (!isWhite7) {
                        map.put("daysInfo", 7);
                    }
                    if (!isWhite15) {
                        map.put("daysInfo", 15);
                    }
                    if (!isWhite30) {
                        map.put("daysInfo", 30);
                    }
                }

            }

            // Copies the picture keys built by the upload callbacks into the form.
            if (havaPic) {
                for (Map.Entry<String, String> entry : postMap.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }

            tipTextView.setText("数据上传中");
            submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
            loading_view.setVisibility(View.VISIBLE);
            submit_btn.setEnabled(false);

            // The post runs with the loading view shown and submit disabled. Both callbacks
            // re-enable submit.
            XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {

                @Override
                public void onSuccess(String result) {

                    super.onSuccess(result);
                    submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
                    submit_btn.setEnabled(true);
                    loading_view.setVisibility(View.GONE);
                    // A reply mentioning the sessionId parameter is treated as a lost login, so
                    // the user is sent to the login screen instead of parsing the result.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            String code = jsonObject.getString("code");
                            // Code "0" is success. pathSuccList is cleared so the next submission
                            // starts a fresh count.
                            if (code.equals("0")) {
                                pathSuccList.clear();
                                // With no price, success is announced with the local broadcast
                                // "new_send_seek" and the screen closes.
                                if (price_tv.getText().toString().trim().equals("")) {
                                    DefaultToast.shortToastImage(x.app(), "发布成功!", 1);
                                    Intent intent = new Intent();
                                    intent.setAction("new_send_seek");
                                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else {
                                    // With a price, the payment screen opens and this screen
                                    // closes. The amount is the price text without its "元" suffix
                                    // ("12元" becomes "12"), and the order id is data.result from
                                    // the reply.
                                    Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                                    intent.putExtra("payprice", price_tv.getText().toString().replace("元", ""));
                                    intent.putExtra("payname", "库存置顶在线支付");
                                    intent.putExtra("payType", "purchase");
                                    intent.putExtra("orderid", jsonObject.getJSONObject("data").getString("result"));
                                    intent.putExtra("userid", User.userId);
                                    intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                                    startActivity(intent);
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            } else {
                                // The server's message is shown. path was cleared and pathSuccList
                                // is kept, so the next submit posts again with the same uploaded
                                // URLs.
                                String msg = jsonObject.getString("message");
                                DefaultToast.shortToastImage(x.app(), msg, 0);
                                stockReleaseImageAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(x.app(), "发布失败", 2);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network failure clears the upload results. path, emptied after the
                    // uploads, becomes just the add tile, so the images must be picked again
                    // before resubmitting.
                    super.onError(ex, isOnCallback);
                    loading_view.setVisibility(View.GONE);
                    submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
                    submit_btn.setEnabled(true);
                    pathSuccList.clear();
                    if (path != null) {
                        if (path.size() < 9 && !path.contains("add")) {
                            path.add("add");
                        }
                    }
                    stockReleaseImageAdapter.notifyDataSetChanged();
                    DefaultToast.longToast(x.app(), "提交失败");
                }
            });
        }
    }

    /**
     * Shows a single-choice dialog with no row preselected; the choice is applied only on the
     * positive button. mWitch is reset for each dialog, so confirming without tapping a row
     * takes index 0.
     */
    public void showSingle(final String[] personalItems, final String title) {
        mWitch = 0;
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        final AlertDialog alterDialog = dialog.setTitle(title).setSingleChoiceItems(personalItems, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWitch = which;
                    }
                }).setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog title decides which field the chosen row fills.
                if (title.equals("选择产品类型")) {
                    stock_type_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                    stock_type_tv.setText(personalItems[mWitch]);
                } else {
                    stock_unit_edt.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                    stock_unit_edt.setText(personalItems[mWitch]);
                    // Only the unit choice is also kept in a field, since upLoadData posts
                    // unitString directly. The category is read back from stock_type_tv.
                    unitString = personalItems[mWitch];
                }
            }
        }).create();
        Window dialogWindow = alterDialog.getWindow();
        // Animation setup is wrapped so that an exception here does not stop the dialog from
        // showing.
        try {
            dialogWindow.setWindowAnimations(R.style.AnimBottom); //修改动画
        } catch (Exception e) {
            e.printStackTrace();
        }
        alterDialog.show();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the picker shown under the "choose" tag updates the time label. The millisecond
        // value is turned into a seconds string for MFUtils.getDateFromSeconds.
        if (timePickerView.getTag().equals("choose")) {
            stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));

            stock_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from login and from profile editing, so the
        // checks are repeated each time.
        checkUserNick();
    }

    /**
     * Requests the placement price for a duration (daysInfo) and a mode (stickType 0 or 1) with
     * the user's uuid. The reply decides which marker shows and what price_tv says; upLoadData
     * later reads that text to decide whether placement fields are sent.
     */
    private void getPrice(int day, int stickType) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
        } else {
            String url = MyString.APP_SERVER_PATH + "login/new/purchase/getpricebydays.htm";
            // The shared maps field is emptied first so that no parameters from an earlier request
            // remain.
            maps.clear();
            maps.put("daysInfo", String.valueOf(day));
            maps.put("stickType", String.valueOf(stickType));
            maps.put("uuid", User.uuid);
            loading_view.setVisibility(View.VISIBLE);
            OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, maps, new OkHttpRequestManager.ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {

                    loading_view.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A false resultFlag is reported as a server error and leaves the price
                        // text as it was.
                        if (jsonObject.getBoolean("resultFlag")) {
                            // Android's org.json getString returns the text "null" for a JSON
                            // null. In that case the duration has no price, so the price is
                            // cleared and every marker hidden.
                            if (jsonObject.getString("price").equals("null")) {
                                price_tv.setText("");
                                senve_btn.setVisibility(View.GONE);

                                one_btn.setVisibility(View.GONE);
                                two_btn.setVisibility(View.GONE);
                                five_btn.setVisibility(View.GONE);
                                fifteen_btn.setVisibility(View.GONE);
                                thirty_btn.setVisibility(View.GONE);

                            } else {
                                // Each block shows one marker and hides the other five. Since at
                                // most one flag is false, at most one block runs.
                                if (!isWhite1) {
                                    one_btn.setVisibility(View.VISIBLE);
                                    two_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    senve_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }

                                if (!isWhite2) {
                                    two_btn.setVisibility(View.VISIBLE);
                                    one_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    senve_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }

                                if (!isWhite5) {
                                    five_btn.setVisibility(View.VISIBLE);
                                    one_btn.setVisibility(View.GONE);
                                    two_btn.setVisibility(View.GONE);
                                    senve_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }

                                if (!isWhite7) {
                                    senve_btn.setVisibility(View.VISIBLE);
                                    one_btn.setVisibility(View.GONE);
                                    two_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }
                                if (!isWhite15) {
                                    fifteen_btn.setVisibility(View.VISIBLE);
                                    senve_btn.setVisibility(View.GONE);
                                    one_btn.setVisibility(View.GONE);
                                    two_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    thirty_btn.setVisibility(View.GONE);
                                }
                                if (!isWhite30) {
                                    thirty_btn.setVisibility(View.VISIBLE);
                                    senve_btn.setVisibility(View.GONE);
                                    one_btn.setVisibility(View.GONE);
                                    two_btn.setVisibility(View.GONE);
                                    five_btn.setVisibility(View.GONE);
                                    fifteen_btn.setVisibility(View.GONE);
                                }
                                // For example, price "10" shows as "10元". The payment intent
                                // strips this suffix again.
                                price_tv.setText(jsonObject.getString("price") + "元");
                            }
                        } else {
                            DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                }
            });
        }
    }

    /**
     * Accepts only a reply whose request and result codes are both 10000 and which carries data.
     * The "dataBean" extra becomes the linked product, and the label gets the prefix that
     * upLoadData looks for.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == 10000 && data != null) {
            productdetaillistBean = (shop_product_bean.ProductdetaillistBean) data.getSerializableExtra("dataBean");
            product_name.setText("已关联:" + productdetaillistBean.getTitle());
        }
    }

    /**
     * An empty userId sends the user to login and skips the nickname check.
     */
    private void checkUserNick() {
        if (User.userId.length() == 0) {
            DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        // Nicknames starting with "wx_" or "jallatix_" must be changed first. The dialog cannot be
        // dismissed by touching outside it or by going back.
        if (User.nick.startsWith("wx_") || User.nick.startsWith("jallatix_")) {
            DefaultToast.shortToast(x.app(), "请先修改昵称");
            createDialog_setNick("请先修改昵称");
        }
    }


    /**
     * 用户昵称异常提示框
     */
    public void createDialog_setNick(String content) {
        // A modal notice with two actions. Cancel closes the notice and the host activity. The
        // sure button opens the profile screen; back here, onResume runs the check again, so the
        // notice returns if the nickname still has one of those prefixes.
        final Dialog dialog_exit = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflate.inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(myView);
        dialog_exit.setCanceledOnTouchOutside(false);
        dialog_exit.setCancelable(false);
        Button cancelButton = (Button) myView.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) myView.findViewById(R.id.alterDialog_sureButton);
        TextView dialog_alter_title = (TextView) myView.findViewById(R.id.alter_dialog_title);
        TextView dialog_alter_content = (TextView) myView.findViewById(R.id.alter_dialog_content);
        dialog_alter_title.setText("通知");
        dialog_alter_content.setText(content);
        cancelButton.setText(getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        sureButton.setText("去修改");
        sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog_exit.dismiss();
            }
        });
        dialog_exit.show();
    }

    /**
     * isAllGranted stays true when grantResults is empty, because the loop then never runs. The
     * picker opens only for request code 1008. The "permission_change" broadcast is sent for every
     * request code, carrying the grant flag.
     */
    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        if (isAllGranted && requestCode == 1008) {
            setRequestPermission();
        }

        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);


    }
}
