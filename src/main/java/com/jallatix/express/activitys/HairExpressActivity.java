/*
 * Confirmation screen after a pickup is booked: it shows the estimated freight and a message
 * passed in the intent. Every exit (the top back button, the system back key and the "look"
 * button) sends the user to ExpressActivity on page 1, awaiting pickup.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_express_hair_succ_layout)
public class HairExpressActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.hair_succ_price)
    private TextView price;
    @ViewInject(R.id.hair_succ_content)
    private TextView content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("预约成功");
        String freight=getIntent().getStringExtra("freight");
        // freight arrives as a string of hundredths, so "1250" is shown as 12.50; a missing or
        // non-numeric extra makes Double.valueOf throw. String.format uses the device locale, so
        // the decimal separator can differ.
        price.setText("快递预估价¥"+ String.format("%.2f",Double.valueOf(freight)/100));
        content.setText(getIntent().getStringExtra("content"));

    }
    @Override
    public void setHandler() {
        // Installs a handler that takes no action on any message.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void goBack(View w) {
        Intent  it_hair=new Intent(x.app(), ExpressActivity.class);
        it_hair.putExtra("which",1);
        // The static is set as well as the extra, so ExpressActivity's onResume and setCurrent
        // path also sees page 1, not only its onCreate.
        ExpressActivity.which=1;
        toIntent(it_hair,true,false);
 }
    @Override
    public void onBackPressed() {
        // Same as goBack, so the system back key cannot return to the booking form.
        Intent it_hair=new Intent(x.app(), ExpressActivity.class);
        it_hair.putExtra("which",1);
        ExpressActivity.which=1;
        toIntent(it_hair,true,false);
    }
    /**
     * Click handler for the "look" button, with the same destination and page as back.
     */
    public void toLook(View v){
        Intent  it_hair=new Intent(x.app(), ExpressActivity.class);
        it_hair.putExtra("which",1);
        ExpressActivity.which=1;
        toIntent(it_hair,true,false);
    }






}
