/*
 * Shows one promotion record passed in as the Serializable "data" extra: its image, a shortened
 * note and the range from publish date to maturity date. It then fetches the record's display and
 * click counts from the server. The extra must be present, because onCreate and every later step
 * read from data. Tapping the image opens a full-screen viewer for it, and the back button closes
 * the screen.
 */
package com.jallatix.yewu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yewu.bean.TuiGuangDetailBean;
import com.jallatix.yewu.bean.TuiGuangTongjiBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TuiGuangDetailActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_back;
    private TextView tv_title,tv_weizhi,tv_show_count,tv_time,tv_click_count;
    private TuiGuangTongjiBean.DataBean.AdPagedBoListBean data;
    private ImageView iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuiguang_detail);
        top_back= (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拍照服务详情");
        tv_weizhi= (TextView) findViewById(R.id.tv_weizhi);
        tv_show_count= (TextView) findViewById(R.id.tv_show_count);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_click_count= (TextView) findViewById(R.id.tv_click_count);
        iv= (ImageView) findViewById(R.id.iv);
        iv.setOnClickListener(this);

        // The lines that follow dereference data, so a missing extra ends onCreate with an
        // exception.
        data= (TuiGuangTongjiBean.DataBean.AdPagedBoListBean) getIntent().getSerializableExtra("data");
        // The cast requires the image's parent to be a LinearLayout. Only the height changes,
        // fixed at 200dp converted to pixels.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.height= DisplayUtils.dp2px(x.app(),200);
        iv.setLayoutParams(layoutParams);
        // Disk caching is turned off, so the image is loaded again each time the screen opens.
        Glide.with(x.app()).load(MyString.getGlideUrl(data.getMappath())).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);

        // A note longer than 10 characters is cut to its first 10 plus "...", so a 14-character
        // note shows 10 characters and the ellipsis. A note of 10 or fewer characters shows whole.
        String s=data.getNote().length()>10?data.getNote().substring(0,10)+"...":data.getNote();
        tv_weizhi.setText(s);
        long publishtime = data.getPublishtime();
        long maturitytime = data.getMaturitytime();

        // Both timestamps go through the same formatter and are joined with a hyphen, start first.
        String t_startTime= DateUtils.parseToStringDate2(publishtime)+"-"
                +DateUtils.parseToStringDate2(maturitytime);
        tv_time.setText(t_startTime);

        getData();
    }

    /**
     * Sends the record's orderid and position with the uuid as a GET request. Unlike the other
     * requests here, which test for code 1, this one fills the counts on code 0.
     */
    private void getData() {

        String t2 =  MyString.APP_SERVER_PATH + "login/keyword/displayclickcount.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("orderid", data.getOrderid());
        map.put("position", data.getPosition());
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(t2, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    TuiGuangDetailBean tuiGuangTongjiBean = JSON.parseObject(result, TuiGuangDetailBean.class);

                    if(tuiGuangTongjiBean.getCode()==0){
                        // A code-0 reply whose message contains 登录 opens the login screen with
                        // isFromMain false and closes this one without filling the counts.
                        if(tuiGuangTongjiBean.getMessage().contains("登录")){

                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }

                        // Appending an empty string turns each numeric count into display text.
                        tv_show_count.setText(tuiGuangTongjiBean.getData().getAdDispalyCount()+"");
                        tv_click_count.setText(tuiGuangTongjiBean.getData().getAdClickCount()+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure both count fields keep whatever text the layout gave them.
                super.onError(ex, isOnCallback);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.iv:
                List<String> list=new ArrayList<>();
                // The viewer receives a one-element list holding the converted image path and
                // starts at index 0, with isSDCard set to false.
                list.add(MyString.toSelecctImagPath(data.getMappath()));
                Intent intent = new Intent(this, ImageDetailShow.class);
                intent.putExtra("thisPicUrl", (Serializable) list);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }
}
