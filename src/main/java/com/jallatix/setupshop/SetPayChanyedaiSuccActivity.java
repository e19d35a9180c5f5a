/*
 * Success screen shown after a merchant account has been opened. It clears the locally cached
 * setup data and shows the login id and safe mobile taken from the launching Intent. It then
 * offers two exits: the back link returns to the main index and closes this screen, while the top
 * button opens the application record list and leaves this screen underneath.
 */
package com.jallatix.setupshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setpay_chanyedai_success)
public class SetPayChanyedaiSuccActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(com.jallatix.base.R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.layout_top_compalin)
    private Button layout_top_compalin;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("开通产业带商家账号");
        //清除本地数据
        SPUtils.clearSetupShopData(x.app());

        // Both values come from Intent extras; if either is missing, string concatenation prints
        // it as the text null.
        String username = getIntent().getStringExtra("loginId");
        String safeMobile = getIntent().getStringExtra("safeMobile");
        tv_content.setText("收到短信后，即可使用账号："+ username +" 或 安全手机："+safeMobile+"验证码登录示例商城网站或商户版APP发布商品、管理店铺");
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), MainIndexActivity.class);
                startActivity(intent);
                // Finishing here drops this screen, so Back from the index does not return to it.
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        layout_top_compalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no finish() on this path, so pressing Back from the record list comes
                // back here.
                Intent intent = new Intent(x.app(), SetUpShopRecordListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }


}
