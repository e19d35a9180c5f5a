package com.jallatix.marathon.activitys;

import android.os.Bundle;

import com.jallatix.activity.MBaseActivity;

import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the marathon, promotion and ranking screens: MBaseActivity that sets the screen from
 * the subclass's @ContentView and binds its @ViewInject fields and @Event handlers (xUtils), with
 * one request parameter map that each screen clears and fills before its calls.
 */
public class MarathonBaseActivity extends MBaseActivity {

    public Map<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }
}
