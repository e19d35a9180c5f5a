/*
 * Lets a shop edit its list of English main-product keywords as a row of removable text fields,
 * and shows the state of its latest application. On creation it fetches the saved list and builds
 * one field per comma-separated entry, and the + button appends blank fields up to ten. Submitting
 * checks the fields, asks for confirmation and posts them joined by commas. After a successful
 * post it re-fetches, but only to refresh the application details. ListEdit, ListLine and
 * ListImage hold each row's parts at the same index as that row in the flow container.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.MainProductBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.view.WarpLinearLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class EnMainProductEditActivity extends Activity {

    private RelativeLayout ll_main_layout;
    // 返回
    private ImageButton back;
    // 标题
    private TextView title;

    // 填写主营单元layout
    private WarpLinearLayout ll_main_product_add_layout;

    // +
    private ImageView image_main_product_add;

    // 提交主营
    private TextView tv_main_product_submit;

    // 申请主营layout
    private LinearLayout ll_main_pro_text;

    // 申请时间
    private TextView tv_main_pro_time;

    // 主营内容
    private TextView tv_main_pro_content;

    // 处理状态
    private TextView tv_main_pro_status;

    // 申请理由
    private TextView tv_main_pro_brank;

    /**
     * Overlay shown while a request runs; each request callback hides it again, on success and on
     * error.
     */
    private LinearLayout loading_view;

    // 存放最终文本 ==》 集合
    private LinkedList<EditText> ListEdit;

    // 存放 每个LinearLayout ==》集合
    private LinkedList<LinearLayout> ListLine;

    // 存放imageview--X
    private LinkedList<ImageView> ListImage;

    // 主营商品最多10个
    private final int MAIN_PRO_NUM = 10;

    /**
     * Screen width in pixels, read in onCreate before any row exists; setUI sizes every row from
     * it.
     */
    private int width = 0;

    //只能包含英文和数字
    private String regex = "[^a-zA-Z0-9\\s]";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_product_edit_en_layout);
        width = ScreenUtils.getScreenWidth(this);// 获取屏幕的宽度
        initView();
        initListener();
        // "-1" tells the response handler to build the input rows from the saved list; the refresh
        // after a submit passes "0" so existing rows are not appended a second time.
        getShopMainProduct("-1");
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.layout_top_btn);
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("英文主营");
        // +
        ll_main_product_add_layout = (WarpLinearLayout) findViewById(R.id.ll_main_product_add_layout);
        image_main_product_add = (ImageView) findViewById(R.id.image_main_product_add);
        // 提交
        tv_main_product_submit = (TextView) findViewById(R.id.tv_main_product_submit);
        // 申请主营
        ll_main_pro_text = (LinearLayout) findViewById(R.id.ll_main_pro_text);
        // 时间
        tv_main_pro_time = (TextView) findViewById(R.id.tv_main_pro_time);
        // 主营
        tv_main_pro_content = (TextView) findViewById(R.id.tv_main_pro_content);
        // 状态
        tv_main_pro_status = (TextView) findViewById(R.id.tv_main_pro_status);
        // 理由
        tv_main_pro_brank = (TextView) findViewById(R.id.tv_main_pro_brank);
        // 加载中
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        ll_main_layout = (RelativeLayout) findViewById(R.id.ll_main_layout);

        // When the soft keyboard closes, focus moves to the root layout, so the EditText that had
        // focus loses it and its listener in setUI cuts and cleans its text.
        TextEditTextView.setListener(this, new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                ll_main_layout.setFocusable(true);
                ll_main_layout.setFocusableInTouchMode(true);
                ll_main_layout.requestFocus();
            }

        });
        // The three lists are created here, before getShopMainProduct's callback or the + button
        // can call setUI and add to them.
        ListLine = new LinkedList<LinearLayout>();
        ListEdit = new LinkedList<EditText>();
        ListImage = new LinkedList<ImageView>();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        //+, add EditText 最多十个
        image_main_product_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "-1" adds an empty field; setUI hides this button once there are ten rows.
                setUI("-1");
            }
        });
        //提交主营
        tv_main_product_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(tv_main_product_submit.getWindowToken(), 0);
                }
                // Submission needs at least one non-empty field; blank fields are allowed and are
                // dropped when the list is joined.
                boolean flag = false;
                for (int i = 0; i < ListEdit.size(); i++) {
                    if (!TextUtils.isEmpty(ListEdit.get(i).getText().toString())) {
                        flag = true;
                        break;
                    }
                }
                if(flag==false){
                    DefaultToast.shortToast(x.app(),"主营不可为空");
                    return;
                }
                // s collects every field's text with no separator, so the character check below
                // covers all fields in one pass. Any field over 40 weighted units stops
                // submission: 20 characters above 0xff count 40 and pass, while 21 count 42 and
                // fail.
                String s = "";
                for (int i = 0; i < ListEdit.size(); i++) {
                    String item = ListEdit.get(i).getText().toString();
                    s += item;
                    if (getTextLength(item) > 40) {
                        DefaultToast.shortToast(x.app(),"单个主营不超过40个字符");
                        return;
                    }
                }

                // The pattern matches any character that is not an ASCII letter, digit or
                // whitespace. If removing these and trimming changes the joined text, it is
                // rejected: "Red Bags" passes, "bag-s" becomes "bags" and fails, and whitespace at
                // the start of the first field or the end of the last also fails through trim.
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(s);
                String ename = m.replaceAll("").trim();
                if (!s.equals(ename)) {
                    DefaultToast.shortToast(x.app(),"单个主营不能含有特殊字符或汉字");
                    return;
                }
                if (ListEdit.size() > MAIN_PRO_NUM) {
                    DefaultToast.shortToast(x.app(),"最多添加" + MAIN_PRO_NUM + "个主营！");
                    return;
                }

                // The dialog cannot be dismissed by a touch outside or by the back key, so only
                // its two buttons close it.
                AlertDialog dialog = new AlertDialog.Builder(EnMainProductEditActivity.this).setMessage("确认提交主营修改吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only non-empty fields are joined, each followed by a comma. The
                                // check above found at least one, so dropping the last character
                                // removes just the trailing comma: "bags", "" and "shoes" give
                                // "bags,shoes".
                                String s = "";
                                for (int i = 0; i < ListEdit.size(); i++) {
                                    if (!TextUtils.isEmpty(ListEdit.get(i).getText().toString())) {
                                        s += ListEdit.get(i).getText().toString() + ",";
                                    }
                                }
                                setShopMainProduct(s.substring(0, s.length() - 1));
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    // 提交主营商品
    private void setShopMainProduct(String main_product) {
        // Posts the comma-joined list with the user's uuid. A response code of 0 means success,
        // and the list is then re-read with type "0" to refresh the application details without
        // rebuilding rows.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        // 主营商品
        params.put("enMainProduct", main_product);

        XUtilsHttp.Post("https://work.mall.example/shopmainproduct_en/modify.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean != null&&bean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), "提交成功");
                    getShopMainProduct("0");
                } else {
                    // A null parse result falls back to a fixed failure message.
                    DefaultToast.shortToastImage(x.app(), bean != null ? bean.getMessage() : "修改失败！", 0);
                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                DefaultToast.shortToastImage(x.app(), "修改失败！", 0);
            }
        });
    }

    // 获得主营商品
    private void getShopMainProduct(final String type) {
        // Reads the saved list and the latest application for this user's uuid. The type argument
        // decides whether rows are built: "-1" builds them, and any other value only updates the
        // application fields.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Get("https://work.mall.example/shopmainproduct_en/apply.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MainProductBean bean = JSON.parseObject(s, MainProductBean.class);

                if (bean.getCode() == 0) {
                    if (type.equals("-1")) {
                        if (TextUtils.isEmpty(bean.getData().getMainProduct())) {
                            setUI("-1");
                        } else {
                            // Splitting on commas can yield empty pieces, as in "bags,,shoes", and
                            // these are skipped so only "bags" and "shoes" get rows. An empty
                            // saved list gives one blank row instead.
                            String[] s_s = bean.getData().getMainProduct().split(",");
                            for (int i = 0; i < s_s.length; i++) {
                                if (!TextUtils.isEmpty(s_s[i])) {
                                    setUI(s_s[i]);
                                }
                            }
                        }
                    }

                    // The application panel is filled only when the response carries an
                    // application; getapplyStatus turns its status key into text.
                    if (bean.getData().getShopRelocateApply() != null) {
                        tv_main_pro_content.setText(bean.getData().getShopRelocateApply().getEnShopName());
                        tv_main_pro_time.setText(MyString.getDateStr(bean.getData().getShopRelocateApply().getUpdateTime()));
                        tv_main_pro_status.setText(getapplyStatus(bean.getData().getShopRelocateApply().getStatus()));
                        tv_main_pro_brank.setText(bean.getData().getShopRelocateApply().getRemark());
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // A failed read only hides the overlay and shows no message.
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });

    }

    // 计算字符长度，大于0xff的字符按2计
    public static int getTextLength(String text) {
        // Counts characters above 0xff as two units and the rest as one, so "ab" followed by one
        // such character measures 4.
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            if (((int) text.charAt(i)) > 0xff) {
                length += 2;
            } else
                length += 1;
        }
        return length;
    }

    // 按字节长度截取字符串
    public static String getTextResultByLength(String text, int length) {
        // Returns the longest prefix whose weighted length stays within length, using the same
        // weights as getTextLength, and returns the original string when it already fits. With
        // "abc" followed by one wide character and a length of 4, the count reaches 5 on that
        // character, so the result is "abc".
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (((int) text.charAt(i)) > 0xff) {
                count += 2;
            } else
                count += 1;
            if (count > length) {
                return result.toString();
            }
            result.append(text.charAt(i));
        }
        return text;
    }

    // 获取申请状态
    private String getapplyStatus(String statusKey) {
        // Maps the keys "0", "1" and "2" to the reviewing, success and failure labels; any other
        // key yields an empty string.
        String statusStr = "";
        switch (statusKey) {
            case "0":
                statusStr = "审核中";
                break;
            case "1":
                statusStr = "成功";
                break;
            case "2":
                statusStr = "失败";
                break;
        }
        return statusStr;
    }

    // 创建动态数据
    private void setUI(String str) {

        // Builds one removable row for str, or a blank one when str is "-1", and appends it before
        // the + button. Each row is half the screen width less 120 px: on a 1080 px screen w is
        // 420 and the field inside it is 360.
        int w = width / 2 - 100 - 20;
        // 最外面
        LinearLayout lin = new LinearLayout(this);
        LinearLayout.LayoutParams LinParams = new LinearLayout.LayoutParams(w, DensityUtil.dip2px(40f));

        LinParams.setMargins(10, 0, 10, 0);// 设置外边距
        lin.setLayoutParams(LinParams);
        lin.setBackgroundResource(R.drawable.button_gray_border2);
        lin.setOrientation(LinearLayout.HORIZONTAL);
        // 中间EditTextView
        final EditText editText = new EditText(this);
        LinearLayout.LayoutParams EditParams = new LinearLayout.LayoutParams(w - 60, DensityUtil.dip2px(40f));

        editText.setLayoutParams(EditParams);
        editText.setBackground(null);
        editText.setHint("请输入主营关键词");
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setTextSize(14);
        editText.setMaxLines(1);
        // "-1"表示空白输入框
        if (!"-1".equals(str)) {
            editText.setText(str);
        }
        // 普通文本输入
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the field is cut to 40 weighted units and stripped of characters
                // outside the allowed set, each step with its own toast; setSelection keeps the
                // cursor at the end of the new text.
                if (!hasFocus) {//失去焦点
                    String item = editText.getText().toString();
                    if (getTextLength(item) > 40) {
                        DefaultToast.shortToast(x.app(),"单个主营不超过40个字符");
                        String t = getTextResultByLength(item, 40);
                        editText.setText(t);
                        editText.setSelection(t.length());
                    }
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(item);

                    String ename = m.replaceAll("").trim();
                    if (!item.equals(ename)) {
                        DefaultToast.shortToast(x.app(),"单个主营不能含有特殊字符或汉字");
                        editText.setText(ename);
                        editText.setSelection(ename.length());
                    }

                }
            }
        });
        // 删除按钮
        final ImageView image = new ImageView(this);
        LinearLayout.LayoutParams ImageParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(16f), DensityUtil.dip2px(16f));
        ImageParams.gravity = Gravity.CENTER_VERTICAL;
        // 设置外边距
        LinParams.setMargins(0, 0, DensityUtil.dip2px(10f), 0);
        image.setLayoutParams(ImageParams);
        image.setImageResource(R.drawable.icon_gray_close);
        lin.addView(editText);
        lin.addView(image);
        // 先remove ， 再add
        ll_main_product_add_layout.removeView(image_main_product_add);
        ll_main_product_add_layout.addView(lin);
        ll_main_product_add_layout.addView(image_main_product_add);
        // Adding to all three lists together keeps a row's field, delete icon and layout at one
        // index, which also matches the row's child index in the container.
        ListImage.add(image);
        ListLine.add(lin);
        ListEdit.add(editText);

        // 只能添加10个
        if (ListEdit.size() >= MAIN_PRO_NUM) {
            image_main_product_add.setVisibility(View.GONE);
        }
        // 只有1个时隐藏删除按钮
        if (1 == ListImage.size()) {
            ListImage.get(0).setVisibility(View.GONE);
        } else {
            ListImage.get(0).setVisibility(View.VISIBLE);
        }
        // 删除该主营
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked icon is found by identity in ListImage. That index removes the row
                // from the three lists and, through removeViewAt, from the container, which relies
                // on the rows being its first children in list order.
                int nub = -1;
                for (int i = 0; i < ListImage.size(); i++) {
                    if (ListImage.get(i) == v) {
                        nub = i;
                        break;
                    }
                }
                if (nub >= 0) {
                    ListImage.remove(nub);
                    ListLine.remove(nub);
                    ListEdit.remove(nub);
                    ll_main_product_add_layout.removeViewAt(nub);
                    if (ListImage.size() < MAIN_PRO_NUM) {
                        image_main_product_add.setVisibility(View.VISIBLE);
                    }
                }
                // 只剩1个时隐藏删除按钮
                if (1 == ListImage.size()) {
                    ListImage.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

}
