/*
 * Shows one user passed in by the launching Intent and lets the operator tick which of three
 * functions to grant and add a remark with a counter out of 200, then posts the choice to the
 * server. The single usersBean instance is the shared state: each checkbox listener writes 1 or 0
 * into it, the remark watcher copies the text into it, and bindUserData reads those fields back
 * out for the request. onCreate must run setUI before setData, because the setText and setChecked
 * calls in setData pass through the listeners that setUI attaches. A reply with code 0 hands
 * result 100 back to the caller and closes the screen, while a reply flagged as a missing session
 * sends the user to LoginActivity.
 */
package com.jallatix.dyy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * description：冬冬云代运营 授权页面
 * @see BaseActivty
 */
public class DongdongShouquanEditActivity extends BaseActivty {

    private ImageView userPhotoImage;
    private TextView userNickTv;
    private TextView userIdTv;
    private EditText remarkEt;
    private TextView remarkCountTv;
    private Button saveBtn;

    private CheckBox ddCheckBox;
    private CheckBox ordersCheckBox;
    private CheckBox productCheckBox;

    /**
     * Overlay shown while a request is in flight and hidden again in both the success and error
     * callbacks.
     */
    private LinearLayout loadinView;
    /**
     * Working copy of the user being edited; the listeners change it in place and the requests
     * read from it.
     */
    private DongdongDyyUserBean.DataBean.UsersBean usersBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dongdong_shouquan_edit_layout);

        // The caller is expected to put a serializable UsersBean under the "user" key; any other
        // type there fails the cast below.
        Serializable mSerializable = getIntent().getSerializableExtra("user");
        if (mSerializable != null) {
            usersBean = (DongdongDyyUserBean.DataBean.UsersBean) mSerializable;
        }else{
            // Falls back to an empty bean so the listeners and bindUserData always have an object
            // to write into.
            usersBean = new DongdongDyyUserBean.DataBean.UsersBean();
        }
        setUI();
        if (usersBean != null) {
            setData();
        }
    }

    private void setUI() {
        ((TextView)findViewById(R.id.layout_top_title)).setText("代运营服务");
        loadinView = (LinearLayout) findViewById(R.id.loading_view);
        userPhotoImage = (ImageView) findViewById(R.id.dyy_bind_user_photo);
        userNickTv = (TextView) findViewById(R.id.dyy_bind_user_nick);
        userIdTv = (TextView) findViewById(R.id.dyy_bind_user_id);
        remarkEt = (EditText) findViewById(R.id.dyy_bind_remark_et);
        remarkCountTv = (TextView) findViewById(R.id.dyy_bind_remark_count_tv);
        saveBtn = (Button) findViewById(R.id.dyy_bind_btn);
        ddCheckBox = (CheckBox) findViewById(R.id.dyy_bind_dd_cb);
        ordersCheckBox = (CheckBox) findViewById(R.id.dyy_bind_orders_cb);
        productCheckBox = (CheckBox) findViewById(R.id.dyy_bind_product_cb);

        // Each checkbox mirrors its state into the bean as an int flag, 1 when checked and 0
        // otherwise; the request sends these flags as they are.
        ddCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    usersBean.setDd(1);
                } else {
                    usersBean.setDd(0);
                }
            }
        });

        ordersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    usersBean.setOrders(1);
                } else {
                    usersBean.setOrders(0);
                }
            }
        });

        productCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    usersBean.setProduct(1);
                } else {
                    usersBean.setProduct(0);
                }
            }
        });

        remarkEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter from the current length, so a remark of "abc" shows
                // "3/200字".
                remarkCountTv.setText(String.format("%s/200字",s.length()));
                // Keeps the bean's remark in step with every edit, including the text that setData
                // puts in, so bindUserData sends what is on screen.
                if (usersBean != null) {
                    usersBean.setRemarks(s.toString());
                }
            }
        });

        // Uses OnMultiClickListener instead of a plain click listener, so onMultiClick, which may
        // post the request, goes through that class.
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // At least one of the three functions must be ticked; with none ticked the user
                // gets a prompt and nothing is sent.
                if (!productCheckBox.isChecked() && !ddCheckBox.isChecked() && !ordersCheckBox.isChecked()) {
                    DefaultToast.shortToast(x.app(), "请选择要授权的功能");
                } else {
                    bindUserData();
                }
            }
        });
    }

    /**
     * Fills the views from the bean passed in; because the listeners are already attached, setting
     * the text and checkboxes here also writes the same values back into the bean.
     */
    private void setData() {
        // Loads the photo through MyString.getGlideUrl with 500 as its second argument and shows a
        // default face image if loading fails.
        Glide.with(x.app()).load(MyString.getGlideUrl(usersBean.getPhoto(), 500)).error(R.drawable.userinfo_faceimg_bg).into(userPhotoImage);
        userNickTv.setText(usersBean.getUserName());
        userIdTv.setText(String.format("(%s)", usersBean.getLoginId()));
        remarkEt.setText(usersBean.getRemarks());
        remarkCountTv.setText(String.format("%s/200字", usersBean.getRemarks().length()));

        // Any stored value other than 1 shows as unchecked, so a checkbox is ticked only when its
        // flag is exactly 1.
        productCheckBox.setChecked(1==usersBean.getProduct());
        ordersCheckBox.setChecked(1==usersBean.getOrders());
        ddCheckBox.setChecked(1==usersBean.getDd());
    }

    /**
     * 绑定用户
     */
    private void bindUserData() {
        if (usersBean == null) {
            DefaultToast.shortToast(x.app(), "操作失败");
            finish();
            return;
        }
        // Posts the remark, appointId, the session uuid and the three 0/1 flags; all values come
        // from the bean at click time.
        String url = MyString.APP_SERVER_PATH + "login/dddyy/v2/addone.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("remark", usersBean.getRemarks());
        params.put("appointId", usersBean.getAppointId());
        params.put("uuid", User.uuid);
        params.put("orders",usersBean.getOrders());
        params.put("product",usersBean.getProduct());
        params.put("dd",usersBean.getDd());
        // Shown before the call and hidden at the top of both callbacks, so a reply or a failure
        // always clears the overlay.
        loadinView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadinView != null) {
                    loadinView.setVisibility(View.GONE);
                }
                // A missing session is detected by a text search for the marker.
                if (result.indexOf("sessionId参数") >= 0) { //sessionId参数为空
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(DongdongShouquanEditActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Any reply without the session marker is parsed as a DefaultResultBean, and
                    // its code decides the outcome.
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (defaultResultBean.getCode() == 0) {
                        // Result code 100 tells the launching screen the grant was saved;
                        // onBackPressed then closes this screen.
                        setResult(100);
                        onBackPressed();
                    } else {
                        // A nonzero code keeps the user on this screen and shows the server's
                        // message.
                        DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadinView != null) {
                    loadinView.setVisibility(View.GONE);
                }
            }

        });
    }


    /**
     * 保存备注
     *
     * @param dyyid id
     */
    private void saveUserRemark(int postsion, String dyyid, String content) {
        // Sends a remark update for the given id with the session uuid as a GET request, unlike
        // the POST used for the grant.
        String url = MyString.APP_SERVER_PATH + "login/dddyy/editremark.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("id", dyyid);
        params.put("remark", content);
        params.put("uuid", User.uuid);
        loadinView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadinView != null) {
                    loadinView.setVisibility(View.GONE);
                }
                // Same session check as in bindUserData: the marker text in the reply leads to
                // LoginActivity and this screen closes.
                if (result.indexOf("sessionId参数") >= 0) { //sessionId参数为空
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(DongdongShouquanEditActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Only a failure is reported; on code 0 the screen stays open and shows
                    // nothing.
                    if (defaultResultBean.getCode() != 0) {
                        DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadinView != null) {
                    loadinView.setVisibility(View.GONE);
                }
            }

        });
    }


}
