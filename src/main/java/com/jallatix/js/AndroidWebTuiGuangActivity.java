package com.jallatix.js;

/**
 * The help and promotion centre web pages (address and title from the intent's "targetid" and
 * "title").
 */
public class AndroidWebTuiGuangActivity extends AndroidWebBaseActivity {
}
