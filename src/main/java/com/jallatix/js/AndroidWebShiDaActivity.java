package com.jallatix.js;

/**
 * The top-ten-shops ranking web page; the adverts that open it name the page
 * ranknew_all.html on the www host, which is shown when the intent names no address.
 */
public class AndroidWebShiDaActivity extends AndroidWebBaseActivity {
    @Override
    protected String defaultUrl() {
        return "http://www.tradehub.example/ranknew_all.html";
    }
}
