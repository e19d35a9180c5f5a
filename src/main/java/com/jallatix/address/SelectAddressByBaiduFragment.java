/*
 * onCreateViewLazy builds the list and starts a LocationService with one listener. The listener
 * handles a single callback. On a usable fix it stores the location in located, refills the names
 * list behind the adapter from its places, and shows a status line. A tap on a row uses the row
 * position as an index into located's place list. onDestroyViewLazy detaches the listener and
 * stops the service.
 */
package com.jallatix.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.jallatix.index.BaseFragment;
import com.jallatix.services.LocationService;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Places near the device's location, for the address screens (opened in FragmentContainsActivity
 * under the title "根据定位获取附近地址"). One fix of the location client is taken; tapping a place
 * closes the screen with RESULT_OK and "sheng", "shi", "xian" (province, city, district),
 * "address" (the located address) and "addressName" (the place). Without a fix it says so and
 * lists nothing.
 */
public class SelectAddressByBaiduFragment extends BaseFragment {

    private LocationService locationService;
    private TextView stateText;
    /**
     * The adapter's backing list, mutated in place; changes appear only after
     * notifyDataSetChanged.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Assigned only after a fix of an accepted type. pick reads the province, city, district and
     * address from it.
     */
    private BDLocation located;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_select_address_by_baidu);
        stateText = findViewById(R.id.select_address_state);
        ListView listView = findViewById(R.id.select_address_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the place list directly, because names was filled from that
                // same list in the same order.
                pick(located.getPoiList().get(position));
            }
        });
        stateText.setText("正在定位...");
        locationService = new LocationService(x.app());
        // The listener is registered before start(), so it is attached before the service is asked
        // for a location.
        locationService.registerListener(listener);
        locationService.start();
    }

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopped on the first callback, whatever its result, so this screen works from that
            // single location.
            locationService.stop();
            // When the fragment has no activity, the callback returns before it touches any view
            // or list.
            if (getActivity() == null) {
                return;
            }
            // A null location counts as TypeNone and so falls into the failure branch. Only the
            // GPS, network and offline fix types are accepted.
            int type = location == null ? BDLocation.TypeNone : location.getLocType();
            if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                    && type != BDLocation.TypeOffLineLocation) {
                stateText.setText("定位失败，无法获取附近地址，请返回手动选择地区");
                return;
            }
            located = location;
            // Cleared before refilling, so a repeated callback cannot leave duplicate rows.
            names.clear();
            for (Poi poi : location.getPoiList()) {
                names.add(poi.getName());
            }
            adapter.notifyDataSetChanged();
            stateText.setText(names.isEmpty() ? "附近没有可选的地址" : location.getAddrStr());
        }
    };

    private void pick(Poi poi) {
        Intent data = new Intent();
        data.putExtra("sheng", text(located.getProvince()));
        data.putExtra("shi", text(located.getCity()));
        data.putExtra("xian", text(located.getDistrict()));
        data.putExtra("address", text(located.getAddrStr()));
        data.putExtra("addressName", poi.getName());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Turns null into "", so each region and address extra is a non-null string.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // locationService is assigned only in onCreateViewLazy. The check skips cleanup when that
        // never ran.
        if (locationService != null) {
            locationService.unregisterListener(listener);
            locationService.stop();
        }
    }
}
