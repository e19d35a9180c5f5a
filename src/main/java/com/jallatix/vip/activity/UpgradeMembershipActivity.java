/*
 * Shows a membership-upgrade screen with a fixed title, an HTML description with an inline icon,
 * and a button that opens MemberRecharge. initView must find the views before initData writes to
 * them. The description's img tag carries a numeric drawable resource id. The image getter parses
 * that id and draws the icon 20dp square.
 */
package com.jallatix.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_upgrade_membership)
public class UpgradeMembershipActivity extends BaseActivity{
    private TextView title;//标题
    private ImageButton back;//返回按钮
    private TextView content;
    private TextView text;
    private Button btnVipGrade;
    @Override
    protected void init(Bundle savedInstanceState) {


    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        content = (TextView) findViewById(R.id.tv_vip_upgrade_text1);
        text = (TextView) findViewById(R.id.tv_vip_upgrade_text2);
        btnVipGrade = (Button) findViewById(R.id.btn_vip_upgrade);
    }

    @Override
    protected void initData() {
        title.setText("升级会员");
        // Html.fromHtml calls the image getter once for each img tag; passing null as the tag
        // handler leaves unknown tags to the default handling.
        content.setText(Html.fromHtml(descString(), getImageGetterInstance(), null));
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        btnVipGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpgradeMembershipActivity.this, MemberRecharge.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns a new getter on each call. The source must be a decimal integer string, otherwise
     * parseInt throws NumberFormatException.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                //根据id从资源文件中获取图片对象
                Drawable d = getResources().getDrawable(id);
                // A drawable with no bounds set draws nothing, so each icon is given an explicit
                // 20dp square; at density 2.0 that is 40×40 px.
                d.setBounds(0,0, dip2px(UpgradeMembershipActivity.this,20),dip2px(UpgradeMembershipActivity.this,20));
                return d;
            }
        };
        return imgGetter;
    }

    /**
     * The 0.5 added before truncating rounds positive results to the nearest pixel: 20dp at
     * density 1.5 gives 30.5, which becomes 30.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);

    }
    //img的src为drawable资源id
    private String descString(){

       // The src number is passed to getResources().getDrawable, so it has to be an existing
       // drawable resource id in the built app.
       return "<img src='2131231490'/>" +
               "<&nbsp>"
                + "订货通是义乌购打造的小商品订货系统，是传统线下订货渠道的数" +
               "字化升级，支持手机客户端、小程序、电脑等多端操作，" +
               "商品更丰富、价格更真实、服务有保障；帮助采购商便捷订货的同时，助力商家拓展客户，巩固客户关系，让生意更好做！";
    }
}
