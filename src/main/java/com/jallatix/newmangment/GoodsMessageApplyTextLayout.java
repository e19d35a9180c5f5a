/*
 * Shows the text passed in the "content" intent extra inside an EditText, under a status bar
 * tinted gray, with a back image that closes the screen using a slide animation. onCreate sets the
 * layout, pads the root by the status bar height, colors or imitates the status bar, reads the
 * extra and only then calls initView, which needs content already read.
 */
package com.jallatix.newmangment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;

public class GoodsMessageApplyTextLayout extends BaseActivty {

    private ImageView image_to_back;
    private EditText tv_goods_apply_content;
    private Activity mActivity;

    private String content="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsmessage_apply_text_layout);

        mActivity = this;
        ViewGroup viewById = (ViewGroup) getWindow().getDecorView().findViewById(R.id.activity_layout);
        // Pushes the root's content down by the status bar height so it begins below the bar.
        viewById.setPadding(0, ScreenUtils.getStatusBarHeight(mActivity),0,0);

        // 系统版本号21版本就设置系统栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.parseColor("#999999"));
        }else{
            // Before API 21 the status bar color cannot be set, so a gray view as tall as the
            // status bar is added to the decor view.
            ViewGroup viewgroup = (ViewGroup) mActivity.getWindow().getDecorView();
            View view = new View(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(this));
            view.setBackgroundColor(Color.parseColor("#999999"));
            // 虚拟状态栏
            viewgroup.addView(view, param);
        }

        // A missing extra yields null, which setText shows as empty text.
        content=getIntent().getStringExtra("content");

        initView();

    }

    private void initView() {
        image_to_back=(ImageView)findViewById(R.id.image_to_back);
        tv_goods_apply_content=findViewById(R.id.tv_goods_apply_content);
        tv_goods_apply_content.setText(content);
        image_to_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition override comes right after finish so it applies to this screen's
                // closing animation.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }
}
