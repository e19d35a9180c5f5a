/*
 * Feedback entry screen with two choices. One opens the form for submitting a report, and the
 * other opens a chat with the official customer-service account. The chat is refused with a toast
 * when the current user id is itself one of the service accounts. Forward transitions slide left,
 * and both ways back slide right.
 */
package com.jallatix.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.x;

public class FeedbackActivity extends Activity {

    private TextView title;
    private LinearLayout feedback_bug,feedback_ps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_index);

        title = (TextView)findViewById(R.id.layout_top_title);
        title.setText("意见反馈");

        feedback_bug = (LinearLayout)findViewById(R.id.feedback_bug);
        feedback_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), ToSubmitFeedBack.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        feedback_ps = (LinearLayout)findViewById(R.id.feedback_ps);
        feedback_ps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check comes first so contains is never asked about a null id; a null
                // user id also goes on to the chat.
                if(User.userId!=null && MyString.Official_customer_service_all_list.contains(User.userId)){
                    DefaultToast.shortToast(FeedbackActivity.this,"不允许跟自己聊天");
                }else{
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    // The chat target is the single Official_customer_service id, distinct from
                    // the list checked above.
                    intent.putExtra("otherId", MyString.Official_customer_service);
                    intent.putExtra("relatedName", "商城客服");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
            }
        });
    }

    /**
     * 返回
     * @param v
     */
    public void goBack(View v) {
        // The public void method taking a View matches the signature a layout's onClick attribute
        // requires; it closes the screen with the right-slide animation.
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the extra finish has no further effect, and the
        // override swaps in the right-slide exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This registers with the shared ActivityManager on every resume, not only on creation.
        ActivityManager.getActivityManager().pushActivity(this);
    }

}
