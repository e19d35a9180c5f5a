package com.jallatix.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.sellerorder.SellerOrderFragment;
import com.jallatix.shopapp.R;
import com.jallatix.stock.viewpagerfragment.QZFragment;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class CustomActivity extends BaseActivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_custom);

        TextView layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        String status = getIntent().getStringExtra("status");
        if (status.equals("1")) {
            layout_top_title.setText("用户订单");
            String buyerId = getIntent().getStringExtra("buyerId");
            SellerOrderFragment mFragment = new SellerOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("typeid", 99);
            bundle.putString("buyerId", buyerId);
            mFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(com.jallatix.base.R.id.fragment_container, mFragment, "SellerOrderFragment").commit();
        } else if (status.equals("2")) {
            layout_top_title.setText("商铺动态");
            String id = "jallatix_173";
            QZFragment mFragment = new QZFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("typeid", 3);
            mFragment.setArguments(bundle);
            ClearMsgCount(id);
            getSupportFragmentManager().beginTransaction().add(com.jallatix.base.R.id.fragment_container, mFragment, "QZFragment").commit();
        }
    }

    private void ClearMsgCount(String otherId) {
        String url = MyString.APP_SERVER_PATH + "login/message/emptyUnread.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("friendId", otherId);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void goBack(View w) {
        setResult(9998, new Intent(x.app(), MainIndexActivity.class));
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        goBack(null);
    }
}
