package com.jallatix.stock.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jallatix.shopapp.R;
import com.jallatix.stock.viewpagerfragment.PublishingDyFragment;
import com.jallatix.utils.BasePermissionFragment;

import java.util.List;

/**
 * The screen for publishing a circle post: it holds PublishingDyFragment (text and up to nine
 * pictures, with its own top bar) as its whole content, and hands permission results to it.
 */
public class PublishingDynamicsActivity extends WBaseActivity {

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PublishingDyFragment())
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BasePermissionFragment) {
                ((BasePermissionFragment) fragment).requestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
