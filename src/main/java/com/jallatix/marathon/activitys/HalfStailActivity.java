package com.jallatix.marathon.activitys;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;

/**
 * 半程迷你报名详情界面
 */

@ContentView(R.layout.activity_half_stail)
public class HalfStailActivity extends BaseActivity {
}
