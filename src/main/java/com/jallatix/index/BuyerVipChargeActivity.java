/*
 * Activity with no screen of its own that picks between the VIP renewal page and the
 * new-membership page, starts AdvertWebView with the chosen address and title, and finishes at
 * once.
 */
package com.jallatix.index;

import android.content.Intent;
import android.os.Bundle;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.utils.User;

import org.xutils.x;

public class BuyerVipChargeActivity extends BaseActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With userType "0", a buyervip of 非会员, 普通会员 or empty opens the new-membership page. Any
        // other buyervip, including null, opens renewal, and so does any userType other than "0",
        // including null.
        boolean xufei=false;
        if("0".equals(User.userType)){
            if("非会员".equals(User.buyervip) || "普通会员".equals(User.buyervip) || "".equals(User.buyervip)){
                xufei=false;
            }else{
                xufei=true;
            }
        }else {
            xufei=true;
        }
        Intent photoWebIntent = new Intent(x.app(), AdvertWebView.class);
        if (xufei) {
            photoWebIntent.putExtra("targetid", "https://h5.yiwugo.com/vip_rights_v2.html?renew=1&uuid=");//续费
            photoWebIntent.putExtra("title", "采购商VIP会员续费");

        } else {
            photoWebIntent.putExtra("targetid", "https://h5.yiwugo.com/vip_rights_v2.html?renew=0&uuid=");//新开通
            photoWebIntent.putExtra("title", "开通采购商VIP会员");
        }
        startActivity(photoWebIntent);
        // finish() removes this activity, so pressing back from the web page does not come back
        // here.
        finish();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

    }
}
