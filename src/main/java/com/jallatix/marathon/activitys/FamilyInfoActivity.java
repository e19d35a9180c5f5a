/*
 * Empty activity that only shows the activity_family layout.
 */
package com.jallatix.marathon.activitys;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;

@Deprecated
@ContentView(R.layout.activity_family)
public class FamilyInfoActivity extends BaseActivity {
}
