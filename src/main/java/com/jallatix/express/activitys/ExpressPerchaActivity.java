/*
 * Displays the activity_express_percha layout and binds its title view, but sets no text or
 * behaviour of its own.
 */
package com.jallatix.express.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_express_percha)
public class ExpressPerchaActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
