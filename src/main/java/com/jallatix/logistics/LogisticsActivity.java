/*
 * onCreate builds the screen, then fetches the lines once through XUtilsHttp.Get, sending cityName
 * when it is known. The SimpleAdapter reads the shared lines list directly, so showLines clears
 * and refills that same list and then notifies the adapter. Each line map holds the raw JSON
 * values plus a derived "route" used as the row's second text. A loading view shows while the
 * request runs. The empty view appears on failure or when no line is parsed.
 */
package com.jallatix.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.SerializableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 国内物流: the logistics lines leaving from one city. Opened from the menus with "isShow" true
 * (the city can be changed, through LogisticsCityActivity) or from that city list with "isShow"
 * false and the chosen "cityName". A line opens LogisticsDetailActivity with all its fields in a
 * SerializableMap under "map".
 */
public class LogisticsActivity extends Activity {

    /** The line list, on the same host as the city list of LogisticsCityActivity. */
    static final String LINE_LIST_URL = "http://che.shop.example/carLine/ajaxPage.html";
    /** The keys LogisticsDetailActivity reads from every line. */
    static final String[] LINE_KEYS = {"conMobile", "companyName", "companyId", "companyEvalCount",
            "priceDesc", "conName", "depTime", "arrTime", "recAdd", "takeAdd", "demo", "takeLocal",
            "recLocal"};

    /**
     * Null when the intent carries none; the button then reads "选择城市" and no city parameter is
     * sent.
     */
    private String cityName;
    private boolean isShow;
    private ListView listView;
    private TextView emptyView;
    private View loadingView;
    /**
     * Shared with the adapter by reference. It must be changed in place, not replaced, or the list
     * would stop updating.
     */
    private final List<HashMap<String, Object>> lines = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_activity);
        // A missing extra defaults to false, which hides the city button.
        isShow = getIntent().getBooleanExtra("isShow", false);
        cityName = getIntent().getStringExtra("cityName");

        ((TextView) findViewById(R.id.top_nav1_title)).setText("国内物流");
        ((ImageButton) findViewById(R.id.top_nav1_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button cityButton = (Button) findViewById(R.id.logistics_city_btn);
        cityButton.setText(cityName == null ? "选择城市" : cityName);
        // Only the menu entry may change the destination city.
        cityButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays on the stack, and nothing here waits for a result from the
                // city list.
                startActivity(new Intent(LogisticsActivity.this, LogisticsCityActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        loadingView = findViewById(R.id.logistics_load_layout);
        emptyView = (TextView) findViewById(R.id.logistics_empty);
        listView = (ListView) findViewById(R.id.logistics_list);
        // simple_list_item_2 shows companyName on the first line and the derived route on the
        // second.
        adapter = new SimpleAdapter(this, lines, android.R.layout.simple_list_item_2,
                new String[]{"companyName", "route"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SerializableMap serializableMap = new SerializableMap();
                // Passes the map held in lines, including route and every raw field of the line.
                serializableMap.setMap(lines.get(position));
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", serializableMap);
                Intent intent = new Intent(LogisticsActivity.this, LogisticsDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        getData();
    }

    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        // When the city is unknown the key is left out entirely, rather than sent with an empty
        // value.
        if (cityName != null) {
            params.put("cityName", cityName);
        }
        XUtilsHttp.Get(LINE_LIST_URL, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                showLines(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // Lines are not cleared on error; only the empty view is shown.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Reads {"code":"1","obj":[{...line...}]}, the answer form of the city list. */
    private void showLines(String result) {
        // Cleared before parsing, so a non-"1" code or a parse failure on the first line ends with
        // an empty list and the empty view.
        lines.clear();
        try {
            JSONObject jo = new JSONObject(result);
            if ("1".equals(jo.optString("code"))) {
                JSONArray ja = jo.optJSONArray("obj");
                // A missing obj array yields no rows rather than an exception.
                for (int i = 0; ja != null && i < ja.length(); i++) {
                    JSONObject line = ja.getJSONObject(i);
                    HashMap<String, Object> map = new HashMap<>();
                    // Every key the detail screen reads is present; a missing one reads "null",
                    // which that screen shows as empty.
                    for (String key : LINE_KEYS) {
                        // opt returns null only for an absent key. A JSON null comes back as
                        // JSONObject.NULL, whose toString is also "null".
                        map.put(key, line.opt(key) == null ? "null" : line.opt(key));
                    }
                    // Copies every key of the line after the placeholders, so real values
                    // overwrite them and keys outside LINE_KEYS pass through too.
                    Iterator<String> keys = line.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, line.get(key));
                    }
                    // Removes each "null" substring. For example, takeAdd "Hangzhou" with recAdd
                    // absent gives "Hangzhou → ".
                    map.put("route", map.get("takeAdd").toString().replace("null", "") + " → "
                            + map.get("recAdd").toString().replace("null", ""));
                    lines.add(map);
                }
            } else if (jo.has("msg")) {
                Toast.makeText(this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide-back animation mirrors the push-left one used when screens are opened.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
