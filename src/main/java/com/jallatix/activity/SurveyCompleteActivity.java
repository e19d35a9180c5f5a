/*
 * Shows the confirmation screen after a survey is submitted, with a default title and a success
 * image. When the launching intent's "where" extra is "zu_web", it switches the title, hides the
 * bottom bar and uses a different success image. Tapping the phone text asks for confirmation in a
 * dialog and then opens the dialer with a fixed number. Tapping the send text opens
 * SeekStockHomeActivity and closes this screen.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.newEdition.SeekStockHomeActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_survey_complete)
public class SurveyCompleteActivity extends MarathonBaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView titleTv;
    @ViewInject(R.id.iv_succ)
    ImageView iv_succ;
    @ViewInject(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @ViewInject(R.id.activity_survey_phone)
    TextView phoneTv;
    @ViewInject(R.id.activity_survey_complete_send)
    TextView sendTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        titleTv.setText("搜索满意度调查");

        // TextUtils.equals accepts null, so a missing "where" extra keeps the default title and
        // layout.
        if(TextUtils.equals("zu_web", getIntent().getStringExtra("where"))){
            titleTv.setText("转租转让满意度调查");
            ll_bottom.setVisibility(View.GONE);
            iv_succ.setImageResource(R.drawable.zu_fankui_succ);
        }

        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fixed number is shown in the confirmation text and passed to the
                // dialer.
                telPhone("0000-00000000");
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this screen means Back from the opened screen does not return here.
                Intent intent = new Intent(SurveyCompleteActivity.this, SeekStockHomeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
    }

    /**
     * 跳到拨打电话页面
     */
    private void telPhone(final String telePhone) {
        // The dialog uses a shared alert layout whose texts are set here, and it can be dismissed
        // by Back or by touching outside it.
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(dialogView);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        TextView title = (TextView) dialogView.findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) dialogView.findViewById(R.id.alter_dialog_content);
        Button sure = (Button) dialogView.findViewById(R.id.alterDialog_sureButton);
        Button cancel = (Button) dialogView.findViewById(R.id.alterDialog_cancelButton);
        title.setText("提示");
        content.setText("确认呼叫" + telePhone);
        sure.setText("确定");
        cancel.setText("取消");

        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer; the call is not placed until
                // the user starts it there.
                Intent intentCall = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + telePhone));
                startActivity(intentCall);
                exitShowDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });

        exitShowDialog.show();
    }
}
