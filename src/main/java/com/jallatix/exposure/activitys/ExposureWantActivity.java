/*
 * Collects an exposure report (title, buyer name, phone, company, buyer nickname and content) and
 * posts it to the server. Each field is display-only: tapping it opens an EditDataFragment dialog,
 * or a SelectBuyerFragment for the nickname, seeded with the field's current text, and the
 * dialog's callback writes the result back into that field. The submit button requires three of
 * the fields, shows the loading view and posts all six together with User.uuid. The reply either
 * sends the user to login, closes the activity with a result for its caller, or shows the server's
 * message. Without a stored uuid the activity sends the user to login and closes right after it is
 * created.
 */
package com.jallatix.exposure.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要曝光提交页面
 */
@ContentView(R.layout.activity_exposure_want)
public class ExposureWantActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.exposure_want_biaoti)
    private TextView biaoti;
    @ViewInject(R.id.exposure_want_buyName)
    private TextView buyName;
    @ViewInject(R.id.exposure_want_phone)
    private TextView phone;
    @ViewInject(R.id.exposure_want_company)
    private TextView company;
    @ViewInject(R.id.exposure_want_nick)
    private TextView nickTv;
    @ViewInject(R.id.exposure_want_baoguang)
    private TextView baoguang;
    @ViewInject(R.id.exposure_submint)
    private Button exposure_submint;
    @ViewInject(R.id.exposure_layout)
    private RelativeLayout exposure_layout;

    /**
     * Endpoint for the submit request, built on the shared server root in MyString.
     */
    private String subPath = MyString.APP_SERVER_PATH + "gateway/universal/login/exposure/insert";

    /**
     * initView runs before the login check, so the listeners are wired even when the activity then
     * finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("我要曝光");

        initView();

        // An empty uuid is treated as not logged in; the login screen is opened with isFromMain
        // set to false.
        if(User.uuid.length()==0){
            DefaultToast.shortToastImage(x.app(),getResources().getString(R.string.qingxiandenglu),0);
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            finish();

            // Called after finish(), so it sets the animation used while this activity closes.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Wires one tap handler per field, one for submit and an empty one for the outer layout; no
     * data is loaded here.
     */
    private void initView(){
        biaoti.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A new dialog is built on every tap; its arguments are a type number (1 here, 2
                // to 5 for the fields below) and the field's current text, and every field reuses
                // the same fragment tag.
                EditDataFragment editDataFragment = new EditDataFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("type",1);
                bundle.putString("content",biaoti.getText().toString());
                editDataFragment.setArguments(bundle);
                editDataFragment.show(getSupportFragmentManager(),"editDataFragment");
                // Whatever text the dialog hands back replaces the title as it stands, including
                // an empty string.
                editDataFragment.setDataCallback((content -> {
                    biaoti.setText(content);
                }));
            }
        });

        buyName.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                EditDataFragment editDataFragment = new EditDataFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("type",2);
                bundle.putString("content",buyName.getText().toString());
                editDataFragment.setArguments(bundle);
                editDataFragment.show(getSupportFragmentManager(),"editDataFragment");
                editDataFragment.setDataCallback((content -> {
                    buyName.setText(content);
                }));
            }
        });

        phone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                EditDataFragment editDataFragment = new EditDataFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("type",3);
                bundle.putString("content",phone.getText().toString());
                editDataFragment.setArguments(bundle);
                editDataFragment.show(getSupportFragmentManager(),"editDataFragment");
                editDataFragment.setDataCallback((content -> {
                    phone.setText(content);
                }));
            }
        });

        company.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                EditDataFragment editDataFragment = new EditDataFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("type",4);
                bundle.putString("content",company.getText().toString());
                editDataFragment.setArguments(bundle);
                editDataFragment.show(getSupportFragmentManager(),"editDataFragment");
                editDataFragment.setDataCallback((content -> {
                    company.setText(content);
                }));
            }
        });

        baoguang.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                EditDataFragment editDataFragment = new EditDataFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("type",5);
                bundle.putString("content",baoguang.getText().toString());
                editDataFragment.setArguments(bundle);
                editDataFragment.show(getSupportFragmentManager(),"editDataFragment");
                editDataFragment.setDataCallback((content -> {
                    baoguang.setText(content);
                }));
            }
        });

        nickTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The nickname comes from a buyer list rather than free text; it receives the
                // chosen buyer's user name, or "" when that dialog's top view is tapped.
                SelectBuyerFragment editDataFragment = new SelectBuyerFragment();
                Bundle bundle=new Bundle();
                editDataFragment.setArguments(bundle);
                editDataFragment.show(getSupportFragmentManager(),"selectBuyerFragment");
                editDataFragment.setDataCallback((content -> {
                    nickTv.setText(content);
                }));
            }
        });

        exposure_submint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title, buyer name and content are required, and trim() makes
                // whitespace-only input count as empty; phone, company and nickname may be sent as
                // empty strings.
                if(biaoti.getText().toString().trim().length()==0){
                    DefaultToast.shortToast(ExposureWantActivity.this,"请填写标题");
                    return;
                }

                if(buyName.getText().toString().trim().length()==0){
                    DefaultToast.shortToast(ExposureWantActivity.this,"请填写买家姓名");
                    return;
                }

                if(baoguang.getText().toString().trim().length()==0){
                    DefaultToast.shortToast(ExposureWantActivity.this,"请填写曝光内容");
                    return;
                }

                // Shown here and hidden again in both onError and onSuccess before anything else
                // is done.
                loading_view.setVisibility(View.VISIBLE);
                Map<String,Object> map = new HashMap<>();
                map.put("uuid", User.uuid);
                // Values are sent as typed, without the trim used in the checks above.
                map.put("title",biaoti.getText().toString());
                map.put("exposedName",buyName.getText().toString());
                map.put("exposedPhone",phone.getText().toString());
                map.put("exposedCompany",company.getText().toString());
                map.put("petName",nickTv.getText().toString());
                map.put("context",baoguang.getText().toString());

                XUtilsHttp.Post(subPath, map, new XutilsCallBack<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);

                        // On a network or server failure the form is left filled in so the user
                        // can submit again.
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result,ExposureWantActivity.this);
                        loading_view.setVisibility(View.GONE);
                        // A reply containing this marker text is treated as an expired session and
                        // checked before any JSON parsing; unlike in onCreate, this activity is
                        // not finished, so it stays behind the login screen with its fields
                        // intact.
                        if (result.indexOf("sessionId参数") >= 0) {

                            DefaultToast.shortToastImage(x.app(),getResources().getString(R.string.qingxiandenglu),0);
                            //自动跳转
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            //自动跳转
                            return;
                        }

                        try {
                            JSONObject JsonData = new JSONObject(result);

                            // JSONObject.getString returns the value's text form, so both a JSON
                            // boolean true and the string "true" pass; a missing resultFlag throws
                            // JSONException and lands in the catch below.
                            if("true".equals(JsonData.getString("resultFlag"))){
                                Intent intent=new Intent(ExposureWantActivity.this,ExposureActivity.class);
                                // Hands result code 101 and this intent back to the activity that
                                // started this one for a result; the intent's target class is only
                                // carried as data, nothing is launched.
                                setResult(101,intent);
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }else{
                                // Any other resultFlag shows the server's own message and keeps
                                // the form open.
                                DefaultToast.shortToast(ExposureWantActivity.this, JsonData.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks resultFlag or message;
                            // the user only sees a generic failure toast.
                            e.printStackTrace();

                            DefaultToast.shortToast(ExposureWantActivity.this, "提交失败,请重试");
                        }
                    }
                });
            }
        });

        // An empty click listener still makes the layout clickable, so taps on its blank area are
        // consumed here.
        exposure_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
