/*
 * Screen that shows the activity_future_photo_scan layout on top of MBaseActivity's own setup.
 */
package com.jallatix.future;

import android.os.Bundle;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

public class FuturePhotoScanActivity extends MBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_photo_scan);
    }
}
