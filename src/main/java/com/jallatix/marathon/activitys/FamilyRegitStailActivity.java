package com.jallatix.marathon.activitys;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;

/**
 * 亲子报名详情界面
 */
@Deprecated
@ContentView(R.layout.activity_family_regit_stail)
public class FamilyRegitStailActivity extends BaseActivity {

}
