/*
 * Lets a logged-in user check and change a shop's address, picking province, city and county from
 * cascading drop-down lists and typing the street detail. On start it asks the server for the page
 * state and shows one of three panels: failure, the editing form, or success. Each level header
 * sets currentType and calls getArea, which fills currentList from a cache or the server; setAlert
 * then sorts that list, builds the adapter and opens a popup under the header. Picking an item
 * stores that level's name, id and English name and clears the lower levels. submit checks these
 * fields and posts the combined address.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.address.AreaListBean;
import com.jallatix.address.PinyinComparator;
import com.jallatix.address.SortAreaAdapter;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ChanyedaiChangeShopAddress extends BaseActivity {

    /**
     * 标题
     */
    private TextView title;

    /**
     * 返回按钮
     */
    private ImageButton back;

    /**
     * 地址填写布局
     */
    private LinearLayout ll_address;

    /**
     * Panels shown for status -1 (ll_fail) and status 1 (ll_success); ll_address is the form for
     * every other value.
     */
    private LinearLayout ll_fail;
    private LinearLayout ll_success;

    /**
     * Returns from the success panel to the form without contacting the server.
     */
    private TextView tv_modify;
    /**
     * Header rows that open each level's list; the matching tv_ labels show the chosen name or a
     * prompt.
     */
    private LinearLayout ll_sheng;
    private LinearLayout ll_shi;
    private LinearLayout ll_qu;
    private TextView tv_sheng;
    private TextView tv_shi;
    private TextView tv_qu;

    /**
     * Arrow icons that rotate when a level's popup opens and rotate back when it closes.
     */
    private ImageView iv_sheng;
    private ImageView iv_shi;
    private ImageView iv_qu;

    private LinearLayout no_login;

    /**
     * Row in the success panel that shows the address; it is hidden when the intent extra "from"
     * is "shopInfoPage".
     */
    private LinearLayout ll_new_address;
    private TextView tv_success_address;

    private EditText et_address;

    private Button commit_btn;

    /**
     * Loading overlay, shown while a request is running and hidden in each of its callbacks.
     */
    private LinearLayout dialog_view;

    /**
     * 页面状态
     * -1显示失败页
     * 0显示填写页
     * 1显示成功页
     */
    private int status;

    /**
     * 当前类型
     * 0省份
     * 1城市
     * 2县
     */
    private int currentType = 0;

    /**
     * 省份列表
     */
    private List<AreaListBean> areaListSheng = new ArrayList<>();

    /**
     * 城市列表
     */
    private List<AreaListBean> areaListShi = new ArrayList<>();

    /**
     * 区县列表
     */
    private List<AreaListBean> areaListXian = new ArrayList<>();

    /**
     * 当前列表
     */
    private List<AreaListBean> currentList = new ArrayList<>();

    /**
     * animation1 turns an arrow +180 degrees when a popup opens and animation2 turns it -180
     * degrees when the popup closes.
     */
    Animation animation1;
    Animation animation2;

    /**
     * 地址选择框
     */
    private PopupWindow typeSelectPopup;
    /**
     * Inflated once in initData; every PopupWindow made in initSelectPopup wraps this same view
     * and its RecyclerView.
     */
    private View addressView;

    private RecyclerView mListView;
    private SortAreaAdapter sortAdapter;

    /**
     * Current address from the "shopaddress" extra, possibly null; a non-empty value retitles the
     * form, and submit sends it as oldFactoryAddress.
     */
    String shopAddress;
    /**
     * An empty id means the level is not chosen yet; the click handlers and submit test these
     * before going on.
     */
    String shengId = "";
    String shiId = "";
    String xianId = "";
    String shengName = "";
    String shiName = "";
    String xianName = "";
    /**
     * English names from the chosen AreaListBean, posted as enprovince, encity and enarea.
     */
    String enName_sheng = "";
    String enName_shi = "";
    String enName_xian = "";

    @Override
    protected void init(Bundle savedInstanceState) {

        animation1 = new RotateAnimation(0.0f, 180.0f,
                Animation.RESTART, 0.5f, Animation.RESTART,
                0.5f);
        animation1.setDuration(200);
        // fillAfter keeps the arrow at its end angle instead of snapping back when the 200 ms
        // rotation finishes.
        animation1.setFillAfter(true);
        animation2 = new RotateAnimation(0.0f, -180.0f,
                Animation.RESTART, 0.5f, Animation.RESTART,
                0.5f);
        animation2.setDuration(200);
        animation2.setFillAfter(true);

        // Read here so getPageStatus and submit can use it later.
        shopAddress = getIntent().getStringExtra("shopaddress");
    }

    @Override
    protected void initView() {

        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_success = (LinearLayout) findViewById(R.id.ll_success);
        ll_fail = (LinearLayout) findViewById(R.id.ll_fail);
        ll_new_address = (LinearLayout) findViewById(R.id.ll_new_address);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_success_address = (TextView) findViewById(R.id.tv_success_address);
        ll_sheng = (LinearLayout) findViewById(R.id.ll_sheng);
        ll_shi = (LinearLayout) findViewById(R.id.ll_shi);
        ll_qu = (LinearLayout) findViewById(R.id.ll_qu);
        tv_sheng = (TextView) findViewById(R.id.tv_sheng);
        tv_shi = (TextView) findViewById(R.id.tv_shi);
        tv_qu = (TextView) findViewById(R.id.tv_qu);
        iv_sheng = (ImageView) findViewById(R.id.iv_sheng);
        iv_shi = (ImageView) findViewById(R.id.iv_shi);
        iv_qu = (ImageView) findViewById(R.id.iv_qu);
        no_login = (LinearLayout) findViewById(R.id.no_login);

        et_address = (EditText) findViewById(R.id.et_address);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        dialog_view = (LinearLayout) findViewById(R.id.loading_view);
    }

    @Override
    protected void initData() {

        // initData uses views bound in initView, so initView must run first.
        title.setText("商铺地址");

        // Asynchronous: no panel's visibility is set here, only in the request callbacks.
        getPageStatus();

        addressView = inflate.inflate(R.layout.recyclerview_select_address, null);
        mListView = (RecyclerView) addressView.findViewById(R.id.recycle_area);
        mListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onBackPressed() {
        goBackPage();
    }

    /**
     * overridePendingTransition is called right after finish so the slide-right animation applies
     * to this close.
     */
    private void goBackPage() {
        finish();
        //设置页面切换动画
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void initListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackPage();
            }
        });

        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local state changes; the form keeps any earlier selections.
                status = 0;
                showPageState();
            }
        });

        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChanyedaiChangeShopAddress.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        ll_sheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: a second tap while the popup is open closes it and turns the
                // arrow back. Setting the field to null makes the next tap build a new popup.
                if (typeSelectPopup != null && typeSelectPopup.isShowing()) {
                    typeSelectPopup.dismiss();
                    typeSelectPopup = null;

                    iv_sheng.startAnimation(animation2);
                    iv_sheng.setImageResource(R.drawable.loginjiantou_up);

                    return;
                }

                // currentType must be set before getArea, because getArea, the popup anchor and
                // the item handler all branch on it.
                currentType = 0;
                getArea("8");
                iv_sheng.setImageResource(R.drawable.loginjiantou_down);
                iv_sheng.startAnimation(animation1);
            }
        });

        ll_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A city list needs a province id as its parent, so the tap is refused until a
                // province is picked.
                if (TextUtils.isEmpty(shengId)) {
                    DefaultToast.shortToast(x.app(), "请先选择省份/直辖市");
                    return;
                }
                if (typeSelectPopup != null && typeSelectPopup.isShowing()) {
                    typeSelectPopup.dismiss();
                    typeSelectPopup = null;

                    iv_shi.startAnimation(animation2);
                    iv_shi.setImageResource(R.drawable.loginjiantou_up);

                    return;
                }
                currentType = 1;
                // The parent id decides which cities come back, so this list is fetched again on
                // every opening.
                getArea(shengId);
                iv_shi.setImageResource(R.drawable.loginjiantou_down);
                iv_shi.startAnimation(animation1);
            }
        });

        ll_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // County lists need both levels above; the province check runs first, so only one
                // prompt shows.
                if (TextUtils.isEmpty(shengId)) {
                    DefaultToast.shortToast(x.app(), "请先选择省份/直辖市");
                    return;
                } else if (TextUtils.isEmpty(shiId)) {
                    DefaultToast.shortToast(x.app(), "请先选择城市");
                    return;
                }
                if (typeSelectPopup != null && typeSelectPopup.isShowing()) {
                    typeSelectPopup.dismiss();
                    typeSelectPopup = null;

                    iv_qu.startAnimation(animation2);
                    iv_qu.setImageResource(R.drawable.loginjiantou_up);

                    return;
                }
                currentType = 2;
                getArea(shiId);
                iv_qu.setImageResource(R.drawable.loginjiantou_down);
                iv_qu.startAnimation(animation1);
            }
        });
    }

    /**
     * Any status other than -1 and 1 falls to default and shows the form.
     */
    private void showPageState() {

        switch (status) {
            case -1:

                ll_fail.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);

                break;

            case 1:

                ll_success.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);

                break;

            default:

                ll_address.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chanyedai_changeshopaddress_layout;
    }

    /**
     * Sends uuid to the apply endpoint and sets status from the reply code. 0 shows the form, 9000
     * shows the failure panel and 1000 shows success. 9999 opens login and 9900 shows the server
     * message. Any other code changes no panel. A transport error shows the failure panel.
     */
    private void getPageStatus() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://work.market.example/shop/beltfactory/apply.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // This substring is checked on the raw text before JSON parsing, and any reply
                // containing it sends the user to login.
                if(result.indexOf("sessionId参数") >= 0){
                    DefaultToast.shortToastImage(x.app(),"请先登录",0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else{
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        // Only the title changes here; the form starts empty even when an address
                        // exists.
                        if (!TextUtils.isEmpty(shopAddress)) {
                            title.setText("修改商铺地址");
                        }
                        status = 0;
                        showPageState();
                    } else if (bean.getCode() == 9000) {
                        status = -1;
                        showPageState();
                    } else if (bean.getCode() == 1000) {
                        status = 1;
                        showPageState();
                        // Coming from the shop info page hides the address row; otherwise the row
                        // shows the address passed in.
                        String from = getIntent().getStringExtra("from");
                        if ("shopInfoPage".equals(from)) {
                            ll_new_address.setVisibility(View.GONE);
                        } else {
                            ll_new_address.setVisibility(View.VISIBLE);
                            tv_success_address.setText(shopAddress);
                        }
                    } else if (bean.getCode() == 9999) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (bean.getCode() == 9900) {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                status = -1;
                showPageState();
            }
        });
    }

    /**
     * Validates the form, then posts. A province is always needed. City and county are skipped
     * only when shengName is "台湾省" or "其他". The detail text must be non-empty; TextUtils.isEmpty
     * does not trim, so spaces alone pass.
     */
    private void submit() {
        if (TextUtils.isEmpty(shengId)) {
            DefaultToast.shortToast(x.app(), "请选择省份/直辖市");
            return;
        }
        if (!"台湾省".equals(shengName) && !"其他".equals(shengName)) {
            if (TextUtils.isEmpty(shiId)) {
                DefaultToast.shortToast(x.app(), "请选择城市");
                return;
            }

            if (TextUtils.isEmpty(xianId)) {
                DefaultToast.shortToast(x.app(), "请选择区/县");
                return;
            }
        }

        if (TextUtils.isEmpty(et_address.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请填写详细地址");
            return;
        }

        dialog_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        // Fields are joined with single spaces even when empty. For example, province "其他", no
        // city or county, and detail "A" give "其他" + " " + "" + " " + "" + " " + "A", which is "其他
        // A" with three spaces.
        final String newAddress = shengName + " " + shiName + " " + xianName + " " + et_address.getText().toString();
        map.put("factoryAddress", newAddress);
        // A null current address is sent as an empty string rather than left out.
        map.put("oldFactoryAddress", shopAddress == null ? "" : shopAddress);
        map.put("enprovince", enName_sheng);
        map.put("encity", enName_shi);
        map.put("enarea", enName_xian);
        XUtilsHttp.Post("https://work.market.example/shop/beltfactory/modify.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The overlay is hidden on both branches, because neither one returns to a state
                // that would hide it.
                if(result.indexOf("sessionId参数") >= 0){
                    dialog_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(),"请先登录",0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else{
                    dialog_view.setVisibility(View.GONE);
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // The server message is shown for every code, but only code 0 switches to the
                    // success panel. Only then does tv_success_address show the new address.
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                    if (bean.getCode() == 0) {
                        status = 1;
                        tv_success_address.setText(newAddress);
                        showPageState();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a transport error only the overlay is hidden; the form and its input stay as
                // they were.
                dialog_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new popup on each opening. Its width comes from the province row even when it drops
     * under the city or county row, and it sits 10 px below the row for currentType.
     */
    private void initSelectPopup() {
        // 创建地址选择弹窗
        typeSelectPopup = new PopupWindow(addressView, ll_sheng.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.popwindow_huise_bag);
        typeSelectPopup.setBackgroundDrawable(drawable);
        // 使其聚集
        typeSelectPopup.setFocusable(true);
        // 设置允许在外点击消失
        typeSelectPopup.setOutsideTouchable(true);
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from a tap outside or an item pick, and turns
                // back the arrow of the level shown.
                switch (currentType) {
                    case 0:
                        iv_sheng.startAnimation(animation2);
                        iv_sheng.setImageResource(R.drawable.loginjiantou_up);
                        break;

                    case 1:
                        iv_shi.startAnimation(animation2);
                        iv_shi.setImageResource(R.drawable.loginjiantou_up);
                        break;
                    case 2:
                        iv_qu.startAnimation(animation2);
                        iv_qu.setImageResource(R.drawable.loginjiantou_up);
                        break;
                }
            }
        });

        switch (currentType) {

            case 0:
                typeSelectPopup.showAsDropDown(ll_sheng, 0, 10);
                break;

            case 1:
                typeSelectPopup.showAsDropDown(ll_shi, 0, 10);
                break;

            case 2:
                typeSelectPopup.showAsDropDown(ll_qu, 0, 10);
                break;

            default:
                break;
        }
    }

    /**
     * 获取地区
     * areaid	String	获取地区列表的上级地区ID，传8则为获取省份列表
     *
     * @param areaid 地区id
     */
    private void getArea(String areaid) {

        // Only the province list is cached, after its first successful fetch. On the cached path
        // the overlay is never shown, and setAlert hides it anyway.
        if (currentType == 0 && areaListSheng.size() > 0) {
            currentList.clear();
            currentList.addAll(areaListSheng);

            setAlert();
            return;
        }

        dialog_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("areaid", areaid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "common/areaList.htm", map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                currentList.clear();
                // The parsed list replaces currentList, and its elements are then copied into that
                // level's own list, so later sorting of currentList leaves the cache's order
                // alone.
                currentList = JSON.parseArray(result, AreaListBean.class);

                // currentType is read when the reply arrives, not when the request was sent.
                if (currentType == 0) {
                    areaListSheng.clear();
                    areaListSheng.addAll(currentList);
                } else if (currentType == 1) {
                    areaListShi.clear();
                    areaListShi.addAll(currentList);
                } else if (currentType == 2) {
                    areaListXian.clear();
                    areaListXian.addAll(currentList);
                }
                setAlert();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure no popup opens; the user sees a toast and can tap the header again.
                dialog_view.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sorts currentList with PinyinComparator, sets a new SortAreaAdapter over it, hides the
     * overlay and opens the popup. The click listener is attached to this adapter, so every call
     * gives a fresh listener bound to the current list.
     */
    private void setAlert() {
        // 设置固定大小
        mListView.setHasFixedSize(true);
        Collections.sort(currentList, new PinyinComparator());

        sortAdapter = new SortAreaAdapter(this, currentList);
        mListView.setAdapter(sortAdapter);
        dialog_view.setVisibility(View.GONE);

        initSelectPopup();

        sortAdapter.setOnItemClickListener(new SortAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The loop finds the entry whose index equals the clicked position and stores that
                // level's name, numeric areaid as text, and English name.
                int size = currentList.size();
                for (int i = 0; i < size; i++) {

                    if (position == i) {
                        if (currentType == 0) {
                            shengName = currentList.get(i).getChaname();
                            enName_sheng = currentList.get(i).getEnname();
                            shengId = currentList.get(i).getAreaid() + "";
                            tv_sheng.setText(shengName);
                            // A new province empties the city and county ids and names and resets
                            // their labels, so submit demands them again.
                            shiId = "";
                            shiName = "";
                            xianId = "";
                            xianName = "";
                            tv_shi.setText("请选择城市");
                            tv_qu.setText("请选择区/县");
                        } else if (currentType == 1) {
                            shiName = currentList.get(i).getChaname();
                            enName_shi = currentList.get(i).getEnname();
                            shiId = currentList.get(i).getAreaid() + "";
                            tv_shi.setText(shiName);
                            // A new city empties only the county.
                            xianId = "";
                            xianName = "";
                            tv_qu.setText("请选择区/县");
                        } else if (currentType == 2) {
                            xianName = currentList.get(i).getChaname();
                            enName_xian = currentList.get(i).getEnname();
                            xianId = currentList.get(i).getAreaid() + "";
                            tv_qu.setText(xianName);
                        }
                    }
                    // Dismissing fires the dismiss listener, which turns back the arrow for
                    // currentType.
                    typeSelectPopup.dismiss();
                }
            }
        });
    }
}
