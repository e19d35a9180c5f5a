/*
 * Shows the accounts passed in through the launching intent, lets the user pick one, and then logs
 * in with that account's login ID plus a code also taken from the intent. onCreate hands the list
 * to the adapter and wires the click handlers. Selecting a row stores its login ID in a field and
 * enables the login button, whose click calls weixinLogin. weixinLogin signs and posts the
 * parameters while the loading view is shown. On success it passes the response payload as JSON to
 * setUserAndLoginResult; on a non-zero code or a network error it shows a toast and closes the
 * screen.
 */
package com.jallatix.getpassword.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.models.WXLoginBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ApiUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AccountSelectActivity extends RegPushServiceActivty {

  private TextView title, tv_account_login;
  private ImageButton back;
  private LinearLayout loading_view;
  private RecyclerView recy_account_list;
  private AccountSelectAdapter adapter;
  /**
   * Replaced in onCreate by the intent's list. The same object is given to the adapter, so check
   * flags changed in the click handler appear after notifyDataSetChanged.
   */
  private List<WXLoginBean.Data> wxLoginBean = new ArrayList<>();
  private String web_code = "";
  /**
   * Stays empty until a row is selected, which keeps the login click on its failure branch.
   */
  private String loginId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_select_layout);
    title = (TextView) findViewById(R.id.layout_top_title);
    back = (ImageButton) findViewById(R.id.layout_top_btn);

    title.setText("账号选择");
    loading_view = (LinearLayout) findViewById(R.id.loading_view);
    recy_account_list = (RecyclerView) findViewById(R.id.recy_account_list);
    tv_account_login = (TextView) findViewById(R.id.tv_account_login);

    wxLoginBean = (List<WXLoginBean.Data>) getIntent().getSerializableExtra("loginDataList");
    web_code = getIntent().getStringExtra("webcode");

    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    // Only the row click handler enables the button, so a login cannot start before a selection.
    tv_account_login.setEnabled(false);
    adapter = new AccountSelectAdapter(R.layout.item_account_select_layout);
    recy_account_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recy_account_list.setAdapter(adapter);
    adapter.setNewData(wxLoginBean);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
          case R.id.ll_account_layout:
              // Tapping the row that is already checked changes nothing. Tapping another row
              // clears every flag before setting its own. For example, with A checked, tapping B
              // unchecks A, checks B and stores B's login ID, so one row ends up checked.
              if(!wxLoginBean.get(position).isIscheck()){
                for (int i = 0; i < wxLoginBean.size(); i++) {
                  wxLoginBean.get(i).setIscheck(false);
                }
                wxLoginBean.get(position).setIscheck(true);
                loginId = wxLoginBean.get(position).getLoginId();
                tv_account_login.setBackgroundColor(Color.parseColor("#ff6600"));
                tv_account_login.setEnabled(true);
              }
            // Runs on every row tap, including one on an already checked row.
            adapter.notifyDataSetChanged();
            break;
        }
      }
    });

    tv_account_login.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Both the intent code and a selected login ID are required; otherwise only a retry toast
        // is shown.
        if(!TextUtils.isEmpty(web_code) && !TextUtils.isEmpty(loginId)){
          weixinLogin(web_code,loginId);
        }else{
          DefaultToast.shortToast(x.app(),"登录失败，请重试!");
        }
      }
    });

  }



  private void weixinLogin(String code,String loginId){
    loading_view.setVisibility(View.VISIBLE);
    String url = MyString.APP_SERVER_USER_PATH + "app/wechat/login";
    String IMEI = Fchlutils.getDeviceInfo(x.app());
    String time = MyString.getBeijingTime();
    Map<String,Object> map = new HashMap<>();
    map.put("appid","2");
    map.put("code", code);
    map.put("imei", IMEI);
    map.put("time", time);
    map.put("loginId", loginId);
    // sign the request parameters with the shared key
    String sign = ApiUtils.sign(map, "SIGN_KEY_PLACEHOLDER");
    map.put("sign",sign);
    XUtilsHttp.Post(url, map, new XutilsCallBack<String>(){
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        loading_view.setVisibility(View.GONE);
        try {
          // This local response object hides the account list field of the same name.
          WXLoginBean wxLoginBean = JSON.parseObject(result, WXLoginBean.class);
          // A code of 0 means success. The payload object is turned back into a JSON string
          // because setUserAndLoginResult takes a string.
          if(wxLoginBean.getCode() == 0){
            String s = JSON.toJSONString(wxLoginBean.getObj());
            setUserAndLoginResult(s,"","",false);
          }else{
            DefaultToast.shortToastImage(x.app(),wxLoginBean.getMessage(),0);
            finish();
          }
        }catch (Exception e){
          // A parse failure is only logged. The loading view is already hidden and the screen
          // stays open.
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        loading_view.setVisibility(View.GONE);
        DefaultToast.shortToastImage(x.app(),"登录失败,请稍后重试！",0);
        finish();
      }
    });
  }

  private class AccountSelectAdapter extends BaseQuickAdapter<WXLoginBean.Data,BaseViewHolder>{

    public AccountSelectAdapter(int layoutResId) {
      super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, WXLoginBean.Data item) {
      helper.setText(R.id.tv_account_name,item.getLoginId());
      // The tag shows only when the user type is exactly the string "0"; a null type hides it.
      if("0".equals(item.getUserType())){
        helper.setVisible(R.id.tv_dyy_account_tag,true);
      }else{
        helper.setVisible(R.id.tv_dyy_account_tag,false);
      }
      helper.setChecked(R.id.check_select_account,item.isIscheck());
      if(item.isIscheck()){
        helper.setBackgroundRes(R.id.ll_account_layout,R.drawable.button_orange_border);
      }else{
        helper.setBackgroundRes(R.id.ll_account_layout,R.drawable.button_white_bg5);
      }
      // Registering this child click is what sends row taps to the onItemChildClick handler set in
      // onCreate.
      helper.addOnClickListener(R.id.ll_account_layout);
    }
  }
}
