package com.jallatix.marathon.activitys;

import com.jallatix.activity.MBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the marathon, promotion and ranking screens: MBaseActivity with one request
 * parameter map that each screen clears and fills before its calls.
 */
public class MarathonBaseActivity extends MBaseActivity {

    public Map<String, Object> map = new HashMap<>();
}
