/*
 * Shows a four-column grid of menu entries and opens a different screen for whichever entry is
 * tapped. getData fills the shared list of MenuBean name and icon pairs. setUI hands that list to
 * a MoreGridAdapter and registers a click listener, which switches on the tapped entry's name to
 * build and start an Intent. Most targets open with the same left-slide transition. The coupon
 * entry is the only one started for a result, and on return onActivityResult may rebuild the list,
 * because whether that entry exists depends on User.userType.
 */
package com.jallatix.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.bbs.NewBbsActivity;
import com.jallatix.chat.BaseActivity;
import com.jallatix.enyiwugou.Activity.EnglishMianActivity;
import com.jallatix.exposure.activitys.ExposureComActivity;
import com.jallatix.foreigntrade.activitys.ForeignTradeActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.adapter.MoreGridAdapter;
import com.jallatix.index.models.MenuBean;
import com.jallatix.js.AndroidWebShiDaActivity;
import com.jallatix.js.AndroidWebTuiGuangActivity;
import com.jallatix.jupianyi.FlashSaleActivity;
import com.jallatix.jupianyi.KuaJingFragmentActivity;
import com.jallatix.logistics.LogisticsActivity;
import com.jallatix.rankinglist.RankingActivity;
import com.jallatix.recharge.RechargeMobileActivityNew;
import com.jallatix.recruit.RecruitMainActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.newEdition.SeekStockHomeActivity;
import com.jallatix.stock.ui.QZHomeActivity;
import com.jallatix.utils.User;
import com.jallatix.video.AllVideoListActivity;
import com.jallatix.vip.GoodsVipListActivity;
import com.jallatix.yiwukan.WebMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

/**
 * 更多界面
 */
public class AllMenuActivity extends BaseActivity {

    private RecyclerView x_RecyclerView;
    /**
     * The click listener indexes this list with the adapter position, so it must hold the same
     * entries in the same order as the data the adapter was given.
     */
    private List<MenuBean> list=new ArrayList<>();//菜单
    private MoreGridAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_menu);
        // getData runs before setUI so the list is already filled when setUI passes it to the
        // adapter.
        getData();
        setUI();
    }

    /**
     * Overrides the BaseActivity hook with an empty body; this screen posts no handler work.
     */
    @Override
    public void setHandler() {

    }

    private void setUI() {

        ((TextView)findViewById(R.id.layout_top_title)).setText("更多");

        x_RecyclerView = (RecyclerView)findViewById(R.id.menu_recyclerview);
        x_RecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter, the layout manager and every Intent below are built with the application
        // context from x.app() rather than with this activity.
        listAdapter = new MoreGridAdapter(x.app(), false);
        // Four columns: the full list of 21 entries gives five full rows plus one row with a
        // single entry, and the 20-entry list without the coupon gives exactly five rows.
        GridLayoutManager layoutManager= new GridLayoutManager(x.app(), 4);
        x_RecyclerView.setLayoutManager(layoutManager);
        listAdapter.setData(list);
        x_RecyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new MoreGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Entries are matched by display name, not by position, so each case label must
                // equal the name written in getData exactly, including letter case such as
                // "vip采购". A name with no matching case does nothing.
                switch (list.get(postion).getName()) {//跳转

                    case "投诉举报"://举报
                        Intent i = new Intent(x.app(), ExposureComActivity.class);
                        startActivity(i);
                        // overridePendingTransition is called right after startActivity so the
                        // slide-in pair replaces the default animation for that launch; every case
                        // below repeats the pair except the one that uses an implicit VIEW intent.
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;

                    case "活动中心"://活动中心
                        Intent intent2 = new Intent(x.app(), AdvertWebView.class);
                        // AdvertWebView receives the page address in the targetid extra and its
                        // title in title; the help centre entry passes the same two extras to
                        // AndroidWebTuiGuangActivity.
                        intent2.putExtra("targetid", "https://h5.yiwugo.com/activity_center.html");
                        intent2.putExtra("title", "活动中心");
                        startActivity(intent2);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;

                    case "优惠券"://优惠券
                        Intent intent3 = new Intent(x.app(), AdvertWebView.class);
                        intent3.putExtra("targetid", "https://h5.yiwugo.com/coupon_center.html");
                        intent3.putExtra("title", "优惠券");
                        // Request code 100 is the only one this screen uses, but onActivityResult
                        // does not compare it, so any returning result leads to the userType check
                        // there.
                        startActivityForResult(intent3, 100);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;

                    case "排行榜"://排行榜
                        Intent intent4 = new Intent(x.app(), RankingActivity.class);
                        startActivity(intent4);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "论坛"://论坛
                        Intent intent = new Intent(x.app(), NewBbsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "视频"://视频
                        Intent intent6 = new Intent(x.app(), AllVideoListActivity.class);
                        startActivity(intent6);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "招聘"://招聘
                        Intent intent7 = new Intent(x.app(), RecruitMainActivity.class);
                        startActivity(intent7);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "外贸物流"://外贸物流
                        Intent intent8 = new Intent(x.app(), ForeignTradeActivity.class);
                        startActivity(intent8);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "跨境专供"://跨境专供
                        Intent intent9 = new Intent(x.app(), KuaJingFragmentActivity.class);
                        startActivity(intent9);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "帮助中心"://帮助中心
                        Intent intent10 = new Intent(x.app(), AndroidWebTuiGuangActivity.class);
                        // The current time in milliseconds is appended as the t query parameter,
                        // so each tap produces a different address for the same page.
                        intent10.putExtra("targetid", "https://h.yiwugo.com/help/help_center/menu.html?t=" + new Date().getTime());
                        intent10.putExtra("title", "帮助中心");
                        startActivity(intent10);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "圈子"://圈子
                        Intent intent11 = new Intent(x.app(), QZHomeActivity.class);
                        startActivity(intent11);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "限时秒杀"://限时秒杀
                        Intent intent12 = new Intent(x.app(), FlashSaleActivity.class);
                        startActivity(intent12);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "优选专供"://优选专供
                        Intent intent13 = new Intent(x.app(), YouXuanGouProListAct.class);
                        // 优选专供 and 尾货清仓 both open YouXuanGouProListAct with where set to 1; the
                        // two launches differ only in the type extra, which 尾货清仓 sets to 1.
                        intent13.putExtra("where", 1);
                        startActivity(intent13);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "vip采购"://VIP采购
                        Intent intentVip = new Intent(x.app(), GoodsVipListActivity.class);
                        startActivity(intentVip);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "转租转让"://转租转让
                        Intent intentZuWeb = new Intent(x.app(), ZuWebViewActivity.class);
                        startActivity(intentZuWeb);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "话费充值"://话费充值
                        Intent intentPhone = new Intent(x.app(), RechargeMobileActivityNew.class);
                        startActivity(intentPhone);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "国内物流"://国内物流
                        Intent intentRealLogistics  = new Intent(x.app(), LogisticsActivity.class);
                        // isShow is passed as true to LogisticsActivity.
                        intentRealLogistics .putExtra("isShow", true);
                        startActivity(intentRealLogistics );
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case"求购与库存":
                        Intent intentGoodsSearchKuCunHome = new Intent(x.app(), SeekStockHomeActivity.class);
                        startActivity(intentGoodsSearchKuCunHome);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "尾货清仓"://尾货清仓
                        // Same target and where value as 优选专供, plus the type extra.
                        Intent intentWeiHuo = new Intent(x.app(), YouXuanGouProListAct.class);
                        intentWeiHuo.putExtra("where", 1);
                        intentWeiHuo.putExtra("type",1);
                        startActivity(intentWeiHuo);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                        case "English":
                            Intent intentEnglish = new Intent(x.app(), EnglishMianActivity.class);
                            startActivity(intentEnglish);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        break;
                    case"义乌马拉松":
                        Intent urlIntent = new Intent();
                        // Unlike the other cases, this builds an implicit VIEW intent carrying
                        // only a URL, so the system picks the app that opens it, and no slide
                        // transition is applied.
                        urlIntent.setAction("android.intent.action.VIEW");
                        Uri url = Uri.parse("http://www.ywim.org/baoming?_channel=ywg#/list");
                        urlIntent.setData(url);
                        startActivity(urlIntent);

                        break;
                    case "地图"://地图
                        Intent intent5 = new Intent(x.app(), WebMap.class);
                        // The map is opened with fixed longitude, latitude and zoom values, all
                        // passed as strings, plus the shichang key and isMap set to true.
                        intent5.putExtra("shichang", "yiwu");
                        intent5.putExtra("lon", "120.1177");
                        intent5.putExtra("lat", "29.342101");
                        intent5.putExtra("zom", "15");
                        intent5.putExtra("isMap", true);
                        startActivity(intent5);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case"十大经营户":
                        if ("".equals(User.uuid)) {
                            Intent intentShiDa = new Intent(x.app(), LoginActivity.class);
                            intentShiDa.putExtra("isFromMain", false);
                            startActivity(intentShiDa);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        }else {
                            Intent intentShiDa = new Intent(x.app(), AndroidWebShiDaActivity.class);
                            startActivity(intentShiDa);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    break;

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked. For userType "1" the list is rebuilt
        // without the coupon entry. A null userType leaves the list as it is.
        if ("1".equals(User.userType)) {
            // getData clears and refills the same list, so repeated returns never pile up
            // duplicate entries. The list is then passed to setData again, and
            // notifyDataSetChanged redraws the grid.
            getData();
            listAdapter.setData(list);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Clearing first is what makes it possible to call this again from onActivityResult;
        // without it, every entry would be appended a second time.
        list.clear();
        list.add(new MenuBean("圈子", R.drawable.quanzi));
        list.add(new MenuBean("求购与库存", R.drawable.qgkc));
        list.add(new MenuBean("转租转让", R.drawable.zhuanrang));
        list.add(new MenuBean("English", R.drawable.english));
        list.add(new MenuBean("vip采购", R.drawable.vip));
        list.add(new MenuBean("优选专供", R.drawable.my_youxuanzhuangong));
        list.add(new MenuBean("限时秒杀", R.drawable.my_jupianyi));

        list.add(new MenuBean("论坛", R.drawable.my_luntan));
        list.add(new MenuBean("跨境专供", R.drawable.my_kuajingzhuangong));
        list.add(new MenuBean("国内物流", R.drawable.k_wuliuchaxun));
        list.add(new MenuBean("话费充值", R.drawable.k_huafeichongzi));
        list.add(new MenuBean("帮助中心", R.drawable.help_center));
        list.add(new MenuBean("投诉举报", R.drawable.tousu));

        list.add(new MenuBean("地图", R.drawable.my_map));
        list.add(new MenuBean("外贸物流", R.drawable.my_kuajing));
        list.add(new MenuBean("视频", R.drawable.my_shipin));
        list.add(new MenuBean("招聘", R.drawable.my_zhaopin));
        list.add(new MenuBean("排行榜", R.drawable.my_paihangbang));

        list.add(new MenuBean("活动中心", R.drawable.my_huodongzhongxin));
        // The coupon entry is left out only when userType is exactly "1". Any other value,
        // including null, keeps it. Leaving it out shifts 尾货清仓 up one position, which is harmless
        // because clicks are matched by name.
        if(!"1".equals(User.userType)){
            list.add(new MenuBean("优惠券", R.drawable.my_coupon));
        }
        list.add(new MenuBean("尾货清仓", R.drawable.more_qingcangweihuo));
    }


}
