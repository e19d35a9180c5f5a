/*
 * Displays one photo-service record received in the "data" extra. It maps the record's status code
 * to a label and colour, then fills in the count, the server and photographer names, and the
 * creation and photograph dates. Only the back button responds to clicks.
 */
package com.jallatix.yewu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;
import com.jallatix.yewu.bean.YeWuPhotoListBean;

public class YeWuPhotoDetailActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_back;
    private TextView tv_title;
    private YeWuPhotoListBean.DataBean.ListBean data;
    private TextView tv_count;
    private TextView tv_status;
    private String status;
    private TextView tv_kefu;
    private TextView tv_name;
    private TextView tv_end_time;
    private TextView tv_create_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewu_photo_detail);

        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拍照服务详情");

        tv_count = findViewById(R.id.tv_count);
        tv_status = findViewById(R.id.tv_status);
        tv_kefu = findViewById(R.id.tv_kefu);
        tv_name = findViewById(R.id.tv_name);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_end_time = findViewById(R.id.tv_end_time);

        // Without the extra, onCreate stops here and the views keep their layout defaults.
        data = (YeWuPhotoListBean.DataBean.ListBean) getIntent().getSerializableExtra("data");
        if (data == null) {
            return;
        }
        status = data.getStatus();
        // Statuses "0" and "1" show "-" as the end time, while "2" and "3" format
        // getPhotographTime. Any other status sets neither the status view nor the end-time view.
        if ("0".equals(status)) {
            tv_status.setTextColor(getResources().getColor(R.color.orangefont));
            tv_status.setText("待拍摄");
            tv_end_time.setText("-");
        } else if ("1".equals(status)) {
            tv_status.setTextColor(getResources().getColor(R.color.orangefont));
            tv_status.setText("待上传");
            tv_end_time.setText("-");
        } else if ("2".equals(status)) {
            tv_status.setTextColor(getResources().getColor(R.color.orangefont));
            tv_status.setText("已上传待验证");
            tv_end_time.setText(DateUtils.parseToStringDate3(data.getPhotographTime()));
        } else if ("3".equals(status)) {
            tv_status.setText("已完成");
            tv_status.setTextColor(getResources().getColor(R.color.deffont));
            tv_end_time.setText(DateUtils.parseToStringDate3(data.getPhotographTime()));
        }

        tv_count.setText(data.getProductAmount()+"");
        // A null server or photographer name is shown as empty text.
        tv_kefu.setText(data.getServer()==null?"":data.getServer());
        tv_name.setText(data.getPhotographer()!=null?data.getPhotographer():"");
        tv_create_time.setText(DateUtils.parseToStringDate3(data.getCreateTime()));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        }
    }
}
