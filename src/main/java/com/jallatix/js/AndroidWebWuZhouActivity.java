package com.jallatix.js;

/**
 * The travel-booking web pages (address from the intent's "urlType").
 */
public class AndroidWebWuZhouActivity extends AndroidWebBaseActivity {
}
