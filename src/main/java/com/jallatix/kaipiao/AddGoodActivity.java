/*
 * Collects a new product's name, tax rate, tax-inclusive unit price, unit and specification,
 * checks them, and sends them to the server as a GET request. onCreate binds the views, and
 * onClick routes each click to closing the screen, opening the tax-rate dialog, or submitting. The
 * dialog writes its chosen percentage into tv_shuilv only when OK is accepted. addGood later reads
 * that text back and converts it through CommonUtil.baifenhao2double before sending. A response
 * code of 0 returns result code 100 to the caller and closes the screen.
 */
package com.jallatix.kaipiao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CommonUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class AddGoodActivity extends MBaseActivity implements View.OnClickListener {
    private ImageButton top_back;
    private TextView tv_title;
    private RelativeLayout rl_shuilv;
    private TextView tv_shuilv;
    private TextView tv_finish;
    private EditText et_name;
    private EditText et_price;
    private EditText et_danwei;
    private EditText et_guige;
    /**
     * Made visible just before the request; onError hides it, and onSuccess hides it once the
     * login check has passed.
     */
    private LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_good);

        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        rl_shuilv = (RelativeLayout) findViewById(R.id.rl_shuilv);
        rl_shuilv.setOnClickListener(this);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_price = (EditText) findViewById(R.id.et_price);
        et_danwei = (EditText) findViewById(R.id.et_danwei);
        et_guige = (EditText) findViewById(R.id.et_guige);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新增商品");

        tv_shuilv = (TextView) findViewById(R.id.tv_shuilv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();

                break;
            case R.id.rl_shuilv:
                showSingSelect();
                break;

            case R.id.tv_finish:
                addGood();
                break;
        }
    }

    /**
     * Pending tax-rate text for the open dialog, always a number followed by "%". The radio
     * listener and the text watcher both write it, and the OK button reads it.
     */
    private String content;

    private void showSingSelect() {
        // Reset on every opening, so pressing OK without touching anything commits "3%" rather
        // than the choice from an earlier dialog.
        content = "3%";
        final Dialog dialog = new Dialog(this, R.style.dialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.fapiao_shuilv);
        RadioGroup rgp = (RadioGroup) window.findViewById(R.id.rgp);
        EditText edt = (EditText) window.findViewById(R.id.edt);
        RadioButton rb_3 = (RadioButton) window.findViewById(R.id.rb_3);
        RadioButton rb_4 = (RadioButton) window.findViewById(R.id.rb_4);
        RadioButton rb_5 = (RadioButton) window.findViewById(R.id.rb_5);
        RadioButton rb_6 = (RadioButton) window.findViewById(R.id.rb_6);
        RadioButton rb_9 = (RadioButton) window.findViewById(R.id.rb_9);
        RadioButton rb_13 = (RadioButton) window.findViewById(R.id.rb_13);

        // This id comes from the com.jallatix.base R class, not the app's own R like the other
        // views here.
        TextView btn_cancel = (TextView) window.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the trailing "%" and parses the rest as an integer, so "13%" gives 13. A
                // rejected value shows a toast and leaves the dialog open.
                if (Integer.parseInt(content.substring(0, content.length() - 1)) == 0) {
                    DefaultToast.shortToast(x.app(), "税率不能是0");
                    return;
                }
                if (Integer.parseInt(content.substring(0, content.length() - 1)) >= 100) {
                    DefaultToast.shortToast(x.app(), "税率不能大于100%");
                    return;
                }
                // The choice reaches the form only here; Cancel leaves tv_shuilv with its previous
                // value.
                tv_shuilv.setText(content);
                dialog.dismiss();
            }
        });
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The id passed in belongs to the button that changed. The isChecked test lets
                // only a newly selected button overwrite content.
                RadioButton checkedRadioButton = (RadioButton) window.findViewById(i);
                if (checkedRadioButton.isChecked()) {
                    content = checkedRadioButton.getText().toString();
                    // Clearing the custom field makes a preset win over typed text. The resulting
                    // empty-text callback is ignored by the watcher, so content keeps the preset.
                    edt.setText("");
                }
            }
        });

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is skipped, so clearing the field keeps the last value. Typing "7"
                // sets content to "7%" and unchecks all six presets so only the typed rate is
                // shown as chosen.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    content = charSequence.toString() + "%";
                    rb_3.setChecked(false);
                    rb_4.setChecked(false);
                    rb_5.setChecked(false);
                    rb_6.setChecked(false);
                    rb_9.setChecked(false);
                    rb_13.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * 保存商品到服务器上
     */
    private void addGood() {

        // The checks run in the order of the form. The first one that fails shows a toast and
        // returns before any request is built.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请填写商品名称");
            return;
        }
        // The limit counts Java chars of the raw text, so a name of exactly 30 passes and 31 is
        // refused.
        if (et_name.getText().toString().length() > 30) {
            DefaultToast.shortToast(x.app(), "商品名称不能超过30个字");
            return;
        }
        // This stays empty until the tax-rate dialog has been confirmed at least once.
        if (TextUtils.isEmpty(tv_shuilv.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请选择税率");
            return;
        }
        if (TextUtils.isEmpty(et_price.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入含税单价");
            return;
        }

        try {
            // Double.valueOf throws on text such as "abc", and the catch below turns that into a
            // format toast. Zero and negative prices are refused separately.
            double aDouble = Double.valueOf(et_price.getText().toString()).doubleValue();
            if (aDouble == 0) {
                DefaultToast.shortToast(x.app(), "含税单价不能为0");
                return;
            } else if (aDouble < 0) {
                DefaultToast.shortToast(x.app(), "含税单价不能为小数");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DefaultToast.shortToast(x.app(), "请输入正确的数字格式");
            return;
        }

        if (TextUtils.isEmpty(et_danwei.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入计量单位");
            return;
        }

        if (TextUtils.isEmpty(et_guige.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入规格");
            return;
        }

        // Shown before the request so the user sees progress while the GET call is pending.
        loading_view.setVisibility(View.VISIBLE);

        String url = MyString.APP_SERVER_PATH + "login/shopinvoice/addProducts.htm";
        Map<String, String> map = new HashMap<String, String>();
        // The session identifier is read from the static User field at the moment of sending.
        map.put("uuid", User.uuid);
        map.put("goodsname", et_name.getText().toString());
        map.put("price", et_price.getText().toString());
        map.put("spec", et_guige.getText().toString());
        // The server receives the numeric form of the displayed percentage, as produced by
        // baifenhao2double, turned into a string by concatenation.
        map.put("taxrate", CommonUtil.baifenhao2double(String.valueOf(tv_shuilv.getText().toString())) + "");
        map.put("unit", et_danwei.getText().toString());

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing this marker text is treated as a lost login. The code opens
                // LoginActivity and returns before any JSON parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                loading_view.setVisibility(View.GONE);
                // fastjson maps the body onto DefaultResultBean; only code 0 counts as success.
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                int code = defaultResultBean.getCode();
                if (code == 0) {
                    DefaultToast.shortToast(AddGoodActivity.this, "添加成功");
                    // Result code 100 lets the launching screen know that a product was added
                    // before this one closes.
                    setResult(100, new Intent());
                    finish();
                } else {
                    DefaultToast.shortToast(AddGoodActivity.this, "添加失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // On network or server failure the form keeps its input, so the user can press
                // finish again.
                DefaultToast.showSeverErrorToast(x.app());
            }

        });
    }


}
