/*
 * Shows the payment result screen with a fixed title. It offers two ways out: goBack closes it
 * with a slide animation, and goIndex opens the main index screen with an "address" extra of 0.
 */
package com.jallatix.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;

public class SuccActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_succ_layout);
        TextView tv = (TextView) findViewById(R.id.layout_top_title);
        // The title view comes from the layout's shared top bar.
        tv.setText("支付结果");
    }
    public void goBack(View view){
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    public void goIndex(View view){
        // Starts the main index screen without finishing this activity.
        Intent intent = new Intent(SuccActivity.this, MainIndexActivity.class);
        intent.putExtra("address",0);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        // The super call already finishes the activity, and the override adds the slide animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
