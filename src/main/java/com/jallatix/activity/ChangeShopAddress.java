/*
 * Lets a user apply to move their shop to another market and booth. initData calls getData, which
 * fills shopAddressBeanList with the markets from the server; the market dropdown lists their
 * names, and the booth-type dropdown offers three fixed labels. On commit, the chosen market name
 * is turned back into its submarket ID (shichang), the booth label into a code (tangwei), and
 * postData checks the booth number with the server. If the reply contains "true", submit sends the
 * same four parameters to the apply endpoint; a result code of 0 opens ChangeShopAddressList and
 * closes this screen. Both dropdowns share mTypeLv, dataList and testDataAdapter, so whichever
 * popup was built last owns them.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.ShopAddressBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ChangeShopAddress extends BaseActivity {
    /**
     * Top-bar button that initData labels as the relocation-record link; clicking it opens
     * ChangeShopAddressList and finishes this screen.
     */
    private Button top_nav1_zhongchou;
    private TextView title;
    private ImageButton back;
    private TextView shopAddress_tv;
    private TextView shicang_tv;
    private TextView ABtan_tv; //AB摊
    private LinearLayout chooseAddress_liner;
    private LinearLayout chooseAB_liner;
    private LinearLayout no_login;
    private EditText input_swh_edt;
    private Button commit_btn;
    /**
     * Read from the intent extra "shopaddress" (all lower case), shown in shopAddress_tv, and
     * passed on to ChangeShopAddressList under "shopAddress" (camel case).
     */
    String shopAddress;
    private ImageView show_accountlist;
    /**
     * Market dropdown; the chooseAddress_liner toggle sets it to null when closing it and builds a
     * new one on each opening.
     */
    private PopupWindow typeSelectPopup;
    private ListView mTypeLv;
    /**
     * Shared by both dropdowns; each popup builder clears and refills it, so item clicks read the
     * list of the popup built most recently.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Markets from getData; the commit handler searches it by name to find the submarket ID for
     * the market text shown.
     */
    private List<ShopAddressBean.Data.ShopAddressList> shopAddressBeanList = new ArrayList<>();
    private ArrayAdapter<String> testDataAdapter;
    /**
     * animation1 turns a dropdown arrow 180 degrees when a popup opens and animation2 turns it
     * -180 degrees when it closes; fill-after keeps the final angle.
     */
    Animation animation1;
    Animation animation2;

    @Override
    protected int getLayoutId() {
        return R.layout.changeshopaddress_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Pivot at 0.5 of the view's own width and height, so the arrow spins about its centre
        // over 200 ms.
        animation1 = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(200);
        animation1.setFillAfter(true);

        animation2 = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(200);
        animation2.setFillAfter(true);
        shopAddress = getIntent().getStringExtra("shopaddress");
    }

    @Override
    protected void initView() {
        top_nav1_zhongchou = (Button) findViewById(R.id.top_nav1_zhongchou);
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        shopAddress_tv = (TextView) findViewById(R.id.shopAddress_tv);
        shicang_tv = (TextView) findViewById(R.id.shicang_tv);
        ABtan_tv = (TextView) findViewById(R.id.ABtan_tv);
        chooseAddress_liner = (LinearLayout) findViewById(R.id.chooseAddress_liner);
        chooseAB_liner = (LinearLayout) findViewById(R.id.chooseAB_liner);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        input_swh_edt = (EditText) findViewById(R.id.input_swh_edt);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        show_accountlist = (ImageView) findViewById(R.id.show_accountlist);
        showAB_image = (ImageView) findViewById(R.id.showAB_image);
        dialog_view = (LinearLayout) findViewById(R.id.loading_view);
        loading_txt = (TextView) findViewById(R.id.tipTextView);
    }

    @Override
    protected void initData() {
        title.setText("商铺搬迁");
        shopAddress_tv.setText(shopAddress);
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        top_nav1_zhongchou.setTextSize(13);
        top_nav1_zhongchou.setText("商铺搬迁记录");
        // getData is asynchronous, so the market dropdown is empty if it is opened before the
        // server replies.
        getData();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        top_nav1_zhongchou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeShopAddress.this, ChangeShopAddressList.class);
                intent.putExtra("shopAddress", shopAddress);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form counts as complete only when both labels differ from their placeholder
                // text and the booth number is not empty; the labels change only when a popup item
                // is picked.
                if (!shicang_tv.getText().equals("请选择您所在的市场") && !ABtan_tv.getText().equals("摊位") && input_swh_edt.getText().toString().length() > 0) {
                    if (shopAddressBeanList.size() > 0){
                        // Linear scan that stops at the first market whose name equals the shown
                        // text; if nothing matches (for example the list never loaded), shichang
                        // keeps its earlier value, which is null on the first submit.
                        for (int i = 0; i < shopAddressBeanList.size(); i++) {
                            if (shopAddressBeanList.get(i).getName().equals(shicang_tv.getText().toString())){
                                shichang = shopAddressBeanList.get(i).getSubmarket(); //获取市场ID
                                break;
                            }
                        }

                    }
                    // The labels here must match the three entries added in initSelectABtanPopup:
                    // 全摊 gives "0", A摊 gives "1", B摊 gives "2".
                    if (ABtan_tv.getText().equals("全摊")) {
                        tangwei = "0"; //0为全摊
                    } else if (ABtan_tv.getText().equals("A摊")) {
                        tangwei = "1"; //1为A摊
                    } else if (ABtan_tv.getText().equals("B摊")) {
                        tangwei = "2"; //2为B摊
                    }
                    postData();
                } else {
                    DefaultToast.shortToastImage(x.app(), "请确认填写是否完整", 2);
                }
            }
        });
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeShopAddress.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        chooseAddress_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: an open popup is dismissed and nulled, so the next click builds a fresh
                // one; otherwise a new popup is built and shown, and the arrow image and rotation
                // follow.
                if (typeSelectPopup != null && typeSelectPopup.isShowing()) {
                    typeSelectPopup.dismiss();
                    typeSelectPopup = null;
                    show_accountlist.startAnimation(animation2);
                    show_accountlist.setImageResource(R.drawable.loginjiantou_up);
                } else {
                    initSelectPopup();
                    show_accountlist.setImageResource(R.drawable.loginjiantou_down);
                    show_accountlist.startAnimation(animation1);
                }
            }
        });
        chooseAB_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the market dropdown, for the booth-type popup and its arrow.
                if (ABtanPop != null && ABtanPop.isShowing()) {
                    ABtanPop.dismiss();
                    ABtanPop = null;
                    showAB_image.startAnimation(animation2);
                    showAB_image.setImageResource(R.drawable.loginjiantou_up);
                } else {
                    initSelectABtanPopup();
                    showAB_image.setImageResource(R.drawable.loginjiantou_down);
                    showAB_image.startAnimation(animation1);
                }
            }
        });
        // Caps the booth number at 25 characters by trimming after each edit.
        input_swh_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//输入后的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s){
                editStart = input_swh_edt.getSelectionStart();
                editEnd = input_swh_edt.getSelectionEnd();
                // Past 25 characters (say a 26th is typed at the end, so editStart is 26), the
                // character before the cursor, range 25 to 26, is removed, and the text is written
                // back with the cursor set to the old editStart.
                if (temp.length() > 25) {
                    DefaultToast.shortToast(ChangeShopAddress.this,"您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    input_swh_edt.setText(s);
                    input_swh_edt.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Builds the market dropdown from scratch: a new ListView, dataList refilled with the market
     * names in server order, the popup's width equal to chooseAddress_liner, shown 10 px below it.
     */
    private void initSelectPopup() {
        mTypeLv = new ListView(ChangeShopAddress.this);
        dataList.clear();
        if (shopAddressBeanList.size() > 0) {
            for (int i = 0; i < shopAddressBeanList.size(); i++){
                dataList.add(shopAddressBeanList.get(i).getName()); //获取市场名称
            }
        }
        testDataAdapter = new ArrayAdapter<>(ChangeShopAddress.this, R.layout.addressrecycler_item, dataList);
        mTypeLv.setAdapter(testDataAdapter);
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes dataList, which at this point holds the market names in the
                // same order as shopAddressBeanList.
                String shangpu = dataList.get(i);
                shicang_tv.setText(shangpu);
                // Dismissing also fires the dismiss listener below, so the arrow animation and
                // image reset happen twice on an item pick.
                typeSelectPopup.dismiss();
                show_accountlist.startAnimation(animation2);
                show_accountlist.setImageResource(R.drawable.loginjiantou_up);
            }
        });
        // The width is measured at click time, after layout, so the popup lines up with the row it
        // drops from.
        typeSelectPopup = new PopupWindow(mTypeLv, chooseAddress_liner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.popwindow_huise_bag);
        typeSelectPopup.setBackgroundDrawable(drawable);
        typeSelectPopup.setFocusable(true);
        // Focusable and outside-touchable, so a tap outside or the back key closes it through the
        // dismiss listener; typeSelectPopup is not nulled there, but the toggle's isShowing check
        // still sends the next click to a rebuild.
        typeSelectPopup.setOutsideTouchable(true);
        typeSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSelectPopup.dismiss();
                show_accountlist.startAnimation(animation2);
                show_accountlist.setImageResource(R.drawable.loginjiantou_up);
            }
        });
        typeSelectPopup.showAsDropDown(chooseAddress_liner, 0, 10);
    }
    /**
     * Builds the booth-type dropdown the same way, with three fixed entries whose text the commit
     * handler later matches to turn a label into a code.
     */
    private void initSelectABtanPopup() {
        mTypeLv = new ListView(ChangeShopAddress.this);
        dataList.clear();
        dataList.add("全摊");
        dataList.add("A摊");
        dataList.add("B摊");
        testDataAdapter = new ArrayAdapter<>(ChangeShopAddress.this, R.layout.addressrecycler_item, dataList);
        mTypeLv.setAdapter(testDataAdapter);
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String ABtan = dataList.get(i);
                ABtan_tv.setText(ABtan);
                ABtanPop.dismiss();
                showAB_image.startAnimation(animation2);
                showAB_image.setImageResource(R.drawable.loginjiantou_up);
            }
        });
        ABtanPop = new PopupWindow(mTypeLv, chooseAB_liner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.popwindow_huise_bag);
        ABtanPop.setBackgroundDrawable(drawable);
        ABtanPop.setFocusable(true);
        ABtanPop.setOutsideTouchable(true);
        ABtanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ABtanPop.dismiss();
                showAB_image.startAnimation(animation2);
                showAB_image.setImageResource(R.drawable.loginjiantou_up);
            }
        });
        ABtanPop.showAsDropDown(chooseAB_liner, 0, 10);
    }

    /**
     * First step of a submission: posts booth model, submarket, booth number and user uuid to the
     * booth check, shows the loading overlay, and stops early with a toast if there is no network
     * connection.
     */
    private void postData() {
        String path = MyString.APP_SERVER_PATH + "login/shop/checkshopbooth.htm";
        map.clear();
        map.put("boothmodel", tangwei + ""); //0为全摊，1为A摊，2为b摊
        map.put("submarket", shichang + ""); //市场
        map.put("boothno", input_swh_edt.getText().toString()); //位置
        map.put("uuid", User.uuid);
        dialog_view.setVisibility(View.VISIBLE);
        loading_txt.setText("数据提交中....");
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToastImage(x.app(), "请检查网络是否有连接", 2);
            dialog_view.setVisibility(View.GONE);
            return;
        }
        // The second argument 2 is passed to OkHttpRequestManager as the request type; the reply
        // is read as raw text, not parsed as JSON.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 2, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // A reply containing "sessionId参数" means the login is no longer valid; the login
                // screen opens on top, and this screen stays in the back stack.
                if (result.indexOf("sessionId参数") >= 0) { //当登陆失效时
                    dialog_view.setVisibility(View.GONE);
                    Intent intent = new Intent(ChangeShopAddress.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // Both checks use > 0, so a match at index 0 is ignored, and they are independent:
                // a reply containing both words shows the toast and also calls submit.
                if (result.indexOf("false") > 0) {
                    DefaultToast.shortToastImage(x.app(), "您输入的商铺号已经存在，请重新输入！", 2);
                    dialog_view.setVisibility(View.GONE);
                }
                if (result.indexOf("true") > 0) { //商铺号不存在的情况下，进行提交申请
                    // The loading overlay stays visible here; submit's callbacks hide it.
                    submit();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.showSeverErrorToast(x.app());
                dialog_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the same four parameters as postData, reusing the shared map after clearing it, and
     * parses the reply into DefaultResultBean; its message is always shown, and only code 0 moves
     * on to the record list.
     */
    private void submit() { //申请提交
        String path = MyString.APP_SERVER_PATH + "login/shop/relocate/applyV2.htm";
        map.clear();
        map.put("boothmodel", tangwei + ""); //0为全摊，1为A摊，2为b摊
        map.put("submarket", shichang + ""); //市场
        map.put("boothno", input_swh_edt.getText().toString()); //位置
        map.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 2, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                dialog_view.setVisibility(View.GONE);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                if (defaultResultBean.getCode() == 0) {
                    Intent intent = new Intent(ChangeShopAddress.this, ChangeShopAddressList.class);
                    intent.putExtra("shopAddress", shopAddress);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                dialog_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }


    /**
     * GETs the market list with no parameters; only a reply with code 0 replaces
     * shopAddressBeanList, while a parse error or a failed request leaves the old list in place.
     */
    private void getData() { //获取市场名称的数据
        String path = MyString.APP_SERVER_PATH + "selectMarket.htm";
        XUtilsHttp.Get(path, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    ShopAddressBean shopAddressBean = JSON.parseObject(result, ShopAddressBean.class);
                    if (shopAddressBean.getCode() == 0){
                        shopAddressBeanList.clear();
                        shopAddressBeanList.addAll(shopAddressBean.getData().getList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Set by the commit handler from the market name just before postData; both requests send it
     * as a string.
     */
    private String shichang; //市场ID
    /**
     * Booth-type code "0", "1" or "2" from the commit handler; keeps its last value between
     * submissions.
     */
    private String tangwei;
    private PopupWindow ABtanPop;
    /**
     * Loading overlay (R.id.loading_view) shown by postData and hidden by the early-return paths
     * and by submit's callbacks.
     */
    private LinearLayout dialog_view;
    private TextView loading_txt;
    private ImageView showAB_image;
}
