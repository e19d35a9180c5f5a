package com.jallatix.enyiwugou.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the English site's screens that hold tab fragments (FragmentTabHost needs a
 * FragmentActivity).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
