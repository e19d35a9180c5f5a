/*
 * Shows a fixed menu of three activity entries in a vertical list with 1dp dividers, and opens a
 * target screen for the tapped entry. initView fills the list through getData and hands that same
 * list to the adapter. The click listener then looks up the tapped entry by position in the list
 * and branches on its name. The other lifecycle hooks are left empty, and getLayoutId supplies the
 * layout.
 */
package com.jallatix.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.activity.TopTenStore;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Views.DividerItemDecoration;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.adapter.ActiveCenterAdapter;
import com.jallatix.index.models.MenuBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ActiveCenterActivity extends BaseActivity {
    private RecyclerView active_center_recy;
    /**
     * Menu entries in display order. getData fills this list, the adapter receives it, and the
     * click listener indexes it by position.
     */
    private List<MenuBean> list = new ArrayList<>();
    private ActiveCenterAdapter activeCenterAdapter;

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.layout_top_title)).setText("活动中心");
        active_center_recy = findViewById(R.id.active_center_recy);
        // getData runs before the adapter receives the list, so the first layout already has all
        // three entries.
        getData();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_divider_1dp);
        active_center_recy.addItemDecoration(new DividerItemDecoration(x.app(), 1, drawable));
        activeCenterAdapter = new ActiveCenterAdapter(x.app());
        LinearLayoutManager linearLayout = new LinearLayoutManager(x.app());
        active_center_recy.setLayoutManager(linearLayout);
        activeCenterAdapter.setData(list);
        active_center_recy.setAdapter(activeCenterAdapter);
        activeCenterAdapter.setOnItemClickListener(new ActiveCenterAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Branches on the entry's name, so each case label must match the text given in
                // getData exactly. A name with no matching case does nothing on tap.
                switch (list.get(postion).getName()){
                    case "最美老板娘":
                        Intent intent1 = new Intent(x.app(), AdvertWebView.class);
                        // The target page receives the current user's uuid as a query parameter
                        // appended to the fixed URL.
                        intent1.putExtra("targetid", "https://wap.shop.example/beauty_boss?" + "uuid=" + User.uuid);
                        intent1.putExtra("title", "最美老板娘");
                        startActivity(intent1);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "十大经营户":
                        Intent intent2 = new Intent(x.app(), TopTenStore.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "义乌马拉松":
                        // Unlike the other two cases, this hands the URL to whatever app handles a
                        // VIEW action, such as a browser, and plays no slide animation.
                        Intent intent3 = new Intent();
                        intent3.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://www.marathon.example/baoming?_channel=ywg#/list");
                        intent3.setData(content_url);
                        startActivity(intent3);
                        break;
                }

            }
        });
    }

    private void getData() {
        // Clearing first keeps the menu at three entries if this is called again.
        list.clear();
        list.add(new MenuBean("最美老板娘", R.drawable.zuimei));
        list.add(new MenuBean("义乌马拉松", R.drawable.malasong));
        list.add(new MenuBean("十大经营户", R.drawable.my_pingxuan));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.active_center_activity;
    }
}
