/*
 * Collects an inquiry about one product and posts it to the English server. onCreate fills the
 * product header from the launching intent and quietly prefetches the country list. Tapping the
 * shipping field or its icon opens a bottom dialog built from that list, or fetches the list first
 * with the loading view shown. Picking a country stores its area id in countryId, which
 * submitInquiry checks along with the text fields before posting. The loading view is shown before
 * each visible request and hidden in both callbacks.
 */
package com.jallatix.enyiwugou.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.base.BaseRecyclerAdapter;
import com.jallatix.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enyiwugou.Model.CountryBean;
import com.jallatix.enyiwugou.Model.InsertMsgBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class SendInquiryActivity extends BaseActivity {
    private EditText quantityEdt;
    private TextView shippingSelect;
    private ImageView shippingSelectImg;
    private LinearLayout loadingView;
    private Dialog pwindowCountry;
    /**
     * Parsed country list response. It stays null until the first country request succeeds, and
     * the shipping taps use it to choose between showing the dialog and fetching.
     */
    CountryBean countryBean;
    /**
     * Area id of the chosen country. It stays 0, the int default, until a dialog row is tapped,
     * and submitInquiry treats 0 as no choice.
     */
    private int countryId;
    private String img;
    private String productId;
    private String title;
    private String price;
    private ImageView proImg;
    private EditText emailEdt;
    private EditText stateEdt;
    private TextView proTitle;
    private TextView proPrice;
    private EditText remarkEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_english_inquiry);
        TextView title = findViewById(R.id.layout_top_title);
        title.setText("Send Inquiry");
        // These extras are the product image, id, title and price. A missing extra leaves its
        // field null, and productId is sent as it is with the inquiry.
        img = getIntent().getStringExtra("img");
        productId = getIntent().getStringExtra("productId");
        this.title = getIntent().getStringExtra("title");
        price = getIntent().getStringExtra("price");
        quantityEdt = (EditText) findViewById(R.id.editText3);
        shippingSelect = (TextView) findViewById(R.id.editText7);
        shippingSelectImg = (ImageView) findViewById(R.id.textView16);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        proImg = (ImageView) findViewById(R.id.imageView);
        emailEdt = (EditText) findViewById(R.id.editText9);
        stateEdt = (EditText) findViewById(R.id.editText11);
        proTitle = findViewById(R.id.textView42);
        proPrice = findViewById(R.id.textView88);
        remarkEdt = (EditText) findViewById(R.id.editText10);
        shippingSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the cached list when there is one. Otherwise it fetches with the loading
                // view on, and the fetch opens the dialog itself when it returns.
                if (countryBean != null)
                    PopWindow(countryBean.getCountryList());
                else {
                    getCountryList(true);
                }
            }
        });
        // Same behaviour as the text field, so either target opens the country picker.
        shippingSelectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryBean != null)
                    PopWindow(countryBean.getCountryList());
                else {
                    getCountryList(true);
                }
            }
        });
        proPrice.setText(price);
        proTitle.setText(this.title);

        Glide.with(this).load(MyString.toSelecctImagPath(MyString.toSelecctImagPath(img), 500)).placeholder(R.drawable.default_pic_loading).into(proImg);
        // Silent prefetch that shows no loading view and opens no dialog, so a later tap usually
        // finds countryBean already filled.
        getCountryList(false);
    }

    /**
     * Click handler for the submit button. The checks run in a fixed order: login, email, country,
     * state, quantity, then remarks. The first check that fails shows a toast and returns before
     * any request is sent.
     */
    public void submitInquiry(View view) {
        // With no stored user id the login screen opens instead and nothing is sent, so the user
        // taps submit again after logging in.
        if (User.userId.equals("")) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        if (emailEdt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "email is required");
            return;
        }
        // 0 means no country has been picked from the dialog yet.
        if (countryId == 0) {
            DefaultToast.shortToast(x.app(), "country  is required");
            return;
        }
        if (stateEdt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "State/city  is required");
            return;
        }
        if (quantityEdt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "Quantity is required");
            return;
        }
        if (remarkEdt.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "Other requirements  is required");
            return;
        }
        // The loading view stays visible until one of the two callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        String url = com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH + "leavewordforapp/insert.html";
        HashMap<String, Object> map = new HashMap<>();
        // The state or city text goes out as address and the remark text as content. Only the
        // emptiness checks use trimmed text; the values sent are the raw field text.
        map.put("address", stateEdt.getText().toString());
        map.put("content", remarkEdt.getText().toString());
        map.put("productId", productId);
        map.put("quantity", quantityEdt.getText().toString());
        map.put("type", 1);
        map.put("verificationCode", 123456);
        map.put("userId", User.userId);
        map.put("email", emailEdt.getText().toString());
        map.put("country", countryId);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("leavewordforapp insert =%s", result);
                // If the result flag is false, the server's message is shown and the form stays
                // open for another try.
                final InsertMsgBean pojo = JSON.parseObject(result, InsertMsgBean.class);
                if (pojo.isResultFlag()) {
                    // On success the activity closes only when the dialog's button is pressed.
                    new AlertDialog.Builder(SendInquiryActivity.this).setMessage("submit success!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
                } else {
                    DefaultToast.longToast(x.app(), pojo.getMessage());
                }
                // Runs after either branch, so the loader is hidden whether or not the insert
                // succeeded.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                // Shows the exception's text as the error message.
                DefaultToast.longToast(x.app(), ex.toString());
            }
        });
    }


    /**
     * Fetches the country list. isLoading true means a user tap: the loader is shown and the
     * dialog opens on success. false is the silent prefetch from onCreate.
     */
    private void getCountryList(boolean isLoading) {
        String url = com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH + "webareaforapp/countryList.html";
        HashMap<String, Object> map = new HashMap<>();
        // Copied into a final local so the anonymous callback can read it.
        final boolean isLoad = isLoading;
        if (isLoad)
            loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Each success replaces the cached bean, including the silent prefetch.
                countryBean = JSON.parseObject(result, CountryBean.class);
                if (isLoad) {
                    loadingView.setVisibility(View.GONE);
                    PopWindow(countryBean.getCountryList());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Hides the loader even after the silent prefetch, where it was never shown.
                // countryBean stays null, so the next tap fetches again.
                loadingView.setVisibility(View.GONE);
                DefaultToast.longToast(x.app(), ex.toString());
            }
        });
    }

    /**
     * Builds the bottom country dialog and reuses it. If a dialog exists and is hidden, it is
     * shown again with the rows bound when it was built, so the list argument is used only when
     * building.
     */
    private void PopWindow(final List<CountryBean.CountryListBean> list) {
        if (pwindowCountry != null && !pwindowCountry.isShowing()) {
            pwindowCountry.show();
            return;
        }
        pwindowCountry = new Dialog(this, R.style.dialog);

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.select_country_inquiry_alert, null, true);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL));
        // Each row uses the platform simple_list_item_1 layout and shows the country's English
        // name.
        recyclerView.setAdapter(new BaseRecyclerAdapter<CountryBean.CountryListBean>(list, android.R.layout.simple_list_item_1) {

            @Override
            protected void onBindViewHolder(BaseViewHolder holder, CountryBean.CountryListBean model, int position) {
                holder.text(android.R.id.text1, model.getEnname());
            }
        }.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Row i maps to list entry i. The chosen name fills the shipping field and its area id
            // becomes countryId before the dialog closes.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shippingSelect.setText(list.get(i).getEnname());
                countryId = list.get(i).getAreaid();
                pwindowCountry.dismiss();
            }
        }));
        // This button only dismisses the dialog and leaves the current selection unchanged.
        Button button = view.findViewById(R.id.button4);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwindowCountry.dismiss();
            }
        });
        /*
        1. 设置view
         */
        pwindowCountry.setContentView(view);
        /*
        2. 点击外部可以取消
         */
        pwindowCountry.setCanceledOnTouchOutside(true);
        /*
        5. 设置弹出框大小
         */
        WindowManager.LayoutParams params = pwindowCountry.getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is two thirds of the screen, multiplied before dividing so the integer division
        // loses less; a 1920 px screen gives 1920*4/6 = 1280 px.
        params.height = (ScreenUtils.getScreenHeight(x.app()) * 4 / 6);
        pwindowCountry.getWindow().setAttributes(params);
        /*
        6. 设置进出动画
         */
        Window window = pwindowCountry.getWindow();
        // Sets the enter and exit animation style of the dialog window.
        window.setWindowAnimations(R.style.map_switch_anim1);
        /*
          7.设置对话框出现的位置
         */
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        //显示
        pwindowCountry.show();
    }
}
