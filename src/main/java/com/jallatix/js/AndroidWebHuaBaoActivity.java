package com.jallatix.js;

/**
 * The credit-service web page (address and title from the intent's "targetid" and "title").
 */
public class AndroidWebHuaBaoActivity extends AndroidWebBaseActivity {
}
