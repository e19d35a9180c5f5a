/*
 * Runs the customer-service home screen: three tabs of express orders, a badge with the count of
 * orders waiting to be taken, an auto-flag switch, a notice banner and a menu that includes a
 * permissions dialog. onCreate builds the permission text, wires the switch and buttons, attaches
 * the pager and registers a local broadcast receiver; onResume reloads the waiting count and, when
 * the static isChange flag is set, refreshes the tab named by the static which. The adapter keeps
 * the three fragment fields pointing at the live fragment instances, so that setViewPageTitle and
 * onResume call into the fragments on screen. Tab labels come from the titles array, which
 * setViewPageTitle replaces before notifying the adapter.
 */
package com.jallatix.express.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.bbs.Blog_theme;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.ViewSwitch;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.fragment.cscancelExpressFragment;
import com.jallatix.express.fragment.csoverExpressFragment;
import com.jallatix.express.fragment.cswaitExpressFragment;
import com.jallatix.express.models.express;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.yiwukan.BlogView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//快递通客服端首页
@ContentView(R.layout.activity_cs_express_layout)
public class CSMainActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_right_1)
    private ImageButton showMore;
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.cs_express_layout_take)
    private LinearLayout layout_take;
    @ViewInject(R.id.express_layout_cs_count)
    private TextView counttv;
    @ViewInject(R.id.express_layout_cs_autoflag)
    private ViewSwitch cs_autoflag;
    /**
     * Created in onCreate before setAdapter; setViewPageTitle calls notifyDataSetChanged on it, so
     * it must not be called before onCreate has run.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    @ViewInject(com.jallatix.base.R.id.container)
    private ViewPager mViewPager;
    @ViewInject(R.id.tabs)
    private TabLayout tabLayout;

    /**
     * Backs both the tab count and the tab labels, so every replacement set through setTitles must
     * keep three entries, one per fragment returned by getItem.
     */
    private String[] titles = new String[]{"待揽件", "已揽件", "已取消"};

    /**
     * Initial instances only; instantiateItem replaces each field with the fragment the pager
     * actually shows, which may be one restored by the FragmentManager.
     */
    cswaitExpressFragment cswaitFragment = new cswaitExpressFragment();
    csoverExpressFragment csoverFragment = new csoverExpressFragment();
    cscancelExpressFragment cscancelFragment = new cscancelExpressFragment();
    /**
     * Static, so it can be read without a reference to the activity; set true in onResume and
     * false in onPause.
     */
    public static boolean isForeground = false;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    /**
     * Static hand-off to the next onResume: the take-button handler sets it before leaving, and
     * onResume clears it and refreshes the tabs.
     */
    public static boolean isChange = false;//true刷新界面
    /**
     * Static tab index used by onResume; set from the "which" extra in onCreate, defaulting to 0,
     * the waiting tab.
     */
    public static int which = 0;//当前显示那个fragment
    //服务信息
    @ViewInject(R.id.activity_main_service_info)
    private AutoMarqueeText service_info;
    @ViewInject(R.id.activity_main_service_info_layout)
    private LinearLayout info_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("快递通");
        setQX();
        // The switch starts checked only when the stored preference is exactly "1"; a missing
        // preference reads as "0".
        if (SPUtils.get(x.app(), "cs_autoflag", "0").toString().equals("1")) {
            cs_autoflag.setChecked(true);
        } else {
            cs_autoflag.setChecked(false);
        }
        // Each toggle posts the new flag to the server; the stored preference is written only in
        // onSuccess after the reply is checked for the new value, so on error it stays as it was
        // and the next onCreate shows the old state.
        cs_autoflag.setOnChangedListener(new ViewSwitch.OnChangedListener() {
            @Override
            public void OnChanged(ViewSwitch waimai_switch, boolean checkState) {
                if (!checkState) {
                    // The map field is cleared before each request so entries left from an earlier
                    // request are not sent again.
                    map.clear();
                    map.put("autoFlag", "0");
                    map.put("uuid", User.uuid);
                    XUtilsHttp.Post(DataAPI.CSautoAPI, map, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            if (s.indexOf("0") > 0) {
                                SPUtils.put(x.app(), "cs_autoflag", "0");
                            }
                        }
                    });
                } else {
                    map.clear();
                    map.put("autoFlag", "1");
                    map.put("uuid", User.uuid);
                    XUtilsHttp.Post(DataAPI.CSautoAPI, map, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            if (s.indexOf("1") > 0) {
                                SPUtils.put(x.app(), "cs_autoflag", "1");
                            }
                        }
                    });
                }
            }
        });
        showMore.setImageResource(R.mipmap.more);
        showMore.setVisibility(View.VISIBLE);
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);

            }
        });
        // Stays disabled until getDataTaking gets a reply, either success or error, so the take
        // screen cannot be opened before the first load ends.
        layout_take.setEnabled(false);
        layout_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CSTakeExpressActivity.class);
                // Set before leaving so the onResume after coming back refreshes the tabs.
                isChange = true;
                toIntent(intent, false, true);
            }
        });


        // Applied only after the adapter is attached, because setCurrentItem needs the adapter to
        // know the page count.
        which = getIntent().getIntExtra("which", 0);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(which);
        tabLayout.setupWithViewPager(mViewPager);
        // Unregistered in onDestroy; any broadcast with isFresh true between the two calls reloads
        // the waiting count.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyString.BROADCAST_KUAIDITONG_ACTION);
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
        setGongGao();
    }

    /**
     * Makes the banner open the notice board and loads the notice text; the banner is shown only
     * when the text is usable and is hidden on an empty text, a text containing "null", a JSON
     * error or a request error.
     */
    private void setGongGao() {
        service_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CSMainActivity.this, Blog_theme.class);
                intent.putExtra("isTitleTag", "1");
                intent.putExtra("fid", "247");
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                startActivity(intent);
            }
        });
        //公告信息
        Map map = new HashMap<>();
        // A raw map is used because this call goes through the utils XUtilsHttp overload with the
        // utils callback type.
        map.put("cusid", "5562");
        XUtilsHttp.Post(com.jallatix.utils.MyString.APP_SERVER_PATH + "common/service/detail.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                String gongGao = "";
                try {
                    JSONObject job = new JSONObject(s).getJSONObject("helper");
                    // The longer pattern must be removed first. Removing "<br />" first would
                    // leave "&nbsp; " behind, for example "a&nbsp; <br />b" would become "a&nbsp;
                    // b" instead of "ab".
                    gongGao = job.getString("cuscontent").replace("&nbsp; <br />", "").replace("<br />", "");
                    // indexOf("null") <= -1 means the text has no "null" in it anywhere; for
                    // example "null" or "abc null" both hide the banner.
                    if (gongGao.length() != 0 && gongGao.indexOf("null") <= -1) {
                        // Html.fromHtml renders any markup left after the replacements above, so
                        // other tags and entities show as formatted text.
                        service_info.setText(Html.fromHtml(gongGao));
                        info_layout.setVisibility(View.VISIBLE);
                    } else {
                        info_layout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    info_layout.setVisibility(View.GONE);
                }
            }

            // Without this the banner keeps whatever visibility the layout gave it when the
            // request fails.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                info_layout.setVisibility(View.GONE);
            }
        });
    }

    public void setTitles(String[] title) {
        this.titles = title;
    }

    /**
     * Rebuilds the tab labels from the fragments' counts; for example a waiting count of 5, today
     * count "3" and percentage "60%" give "待揽件(5)", "已揽件(3,60%)", "已取消".
     */
    public void setViewPageTitle() {
        // The second tab shows its figures only when both strings are non-empty; if either is
        // empty it falls back to the plain label.
        if (csoverFragment.getTodayCount().length() > 0 && csoverFragment.getPercentage().length() > 0) {
            setTitles(new String[]{"待揽件(" + cswaitFragment.getCount() + ")", "已揽件(" + csoverFragment.getTodayCount() + "," + csoverFragment.getPercentage() + ")", "已取消"});
        } else {
            setTitles(new String[]{"待揽件(" + cswaitFragment.getCount() + ")", "已揽件", "已取消"});
        }
        // TabLayout, linked with setupWithViewPager, repopulates its tabs when the adapter is
        // notified, so the new labels appear.
        mSectionsPagerAdapter.notifyDataSetChanged();
    }

    public void setCurrent(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setVisib(int visib) {
        loading_view.setVisibility(visib);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only when isChange is set, so the badge count is refreshed
        // each time the screen comes back.
        getDataTaking();
        isForeground = true;
        if (isChange) {
            isChange = false;
            setCurrent(which);
            // The tab that is shown is refreshed at once and its neighbour 200 ms later on the
            // main thread; the cancelled tab, index 2, refreshes only itself, and any other value
            // of which refreshes nothing.
            if (which == 0) {
                cswaitFragment.refreshData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        csoverFragment.refreshData();
                    }
                }, 200);
            } else if (which == 1) {
                csoverFragment.refreshData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cswaitFragment.refreshData();
                    }
                }, 200);
            } else if (which == 2) {
                cscancelFragment.refreshData();
            }
        }
    }

    /**
     * Loads the first page of waiting orders only to read the total count for the badge; with no
     * logged-in uuid it opens the login screen instead.
     */
    private void getDataTaking() {
        // User.uuid must not be null here; an empty string means no session.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, true, true);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("uuid", User.uuid);
            map.put("status", "0");
            map.put("type", "2");
            map.put("cpage", 1);
            map.put("pageSize", "10");
            XUtilsHttp.Post(DataAPI.CSexpressListAPI, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // Enabled on both success and error so the take button is usable after the
                    // first reply whatever it holds.
                    layout_take.setEnabled(true);
                    // fastjson returns null for a null or empty reply, which is handled below by
                    // hiding the badge.
                    express express = JSON.parseObject(s, com.jallatix.express.models.express.class);
                    if (express != null) {
                        if (express.getCount() > 0) {
                            counttv.setVisibility(View.VISIBLE);
                            counttv.setText(express.getCount() + "");
                            // Kept only when the count is above 0; a zero count or a null parse
                            // hides the badge but leaves the previous expressTake in place.
                            expressTake = express;
                        } else {
                            counttv.setVisibility(View.GONE);
                        }
                    } else {
                        counttv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    layout_take.setEnabled(true);
                    counttv.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Last parsed result of getDataTaking that had a count above 0.
     */
    express expressTake;


    @Override
    protected void onPause() {
        super.onPause();

        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the LocalBroadcastManager would otherwise keep
        // a reference to this receiver and, through it, the activity.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
    }

    MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Inner (non-static) class so it can call getDataTaking on the enclosing activity.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "MyBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getLogger(getClass()).d(TAG, "intent:" + intent);
            // Broadcasts without the extra default to false and are only logged.
            boolean isFresh = intent.getBooleanExtra("isFresh", false);
            Logger.getLogger(getClass()).d(TAG, "isFresh:" + isFresh);
            if (isFresh) {
                getDataTaking();
            }
        }
    }

    /**
     * Shows the permission text held in sb, so setQX must have run first; onCreate calls it before
     * any menu can be opened.
     */
    public void ShowQXDialog() {
        View view = LayoutInflater.from(CSMainActivity.this).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(CSMainActivity.this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The dialog content is 5/6 of the screen width; on a 1080 px wide screen that is 1080 * 5
        // / 6 = 900 px, with height following the content.
        LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams attributes = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(attributes);
        mobileShowDialog.setContentView(view, toggleParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        dialog_title.setText("我的快递通权限");
        TextView dialog_detail = (TextView) view.findViewById(R.id.alter_dialog_content);
        dialog_detail.setVisibility(View.VISIBLE);
        dialog_detail.setText(sb.toString());
        Button bCancel = (Button) view.findViewById(R.id.alterDialog_sureButton);
        bCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Permission text built once by setQX in onCreate and read by ShowQXDialog.
     */
    StringBuilder sb;

    /**
     * Builds the permission text from the user's market codes; a non-empty customer id or an empty
     * or null code list gives the single line "市场客服权限".
     */
    private void setQX() {
        if (User.shopCustomerId != null && User.shopCustomerId.length() > 0) {//如果客服id不为空，显示市场客服权限信息
            sb = new StringBuilder();
            sb.append("市场客服权限");
        } else {
            if (User.expressMarketCode != null && User.expressMarketCode.length() > 0) {
                Map<String, String> maps = new TreeMap<String, String>();
                // Codes are comma-separated; each may carry a floor after an underscore, for
                // example "1003_2".
                String[] ids = User.expressMarketCode.split(",");
                for (int i = 0; i < ids.length; i++) {
                    // The first match in this chain wins, so "10011" must be tested before "1001",
                    // which it contains; "10011_3" becomes "商贸城一区东3楼" while "1001_3" becomes
                    // "商贸城一区3楼".
                    if (ids[i].indexOf("10011") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "商贸城一区东";
                        // Only an underscore after the first character adds a floor; a code with
                        // no underscore, such as "1004", gives the area name alone, "商贸城三区".
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        // Keyed by the full code, so a duplicate code is listed once and a code
                        // that matches no branch is dropped.
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("1001") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "商贸城一区";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("1003") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "商贸城二区";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("1013") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "产业带";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("1004") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "商贸城三区";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("1006") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "商贸城四区";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("1007") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "商贸城五区";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("1008") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "篁园市场";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("2011") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "生产资料市场";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("2002") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "副食品市场";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    } else if (ids[i].indexOf("2003") >= 0) {
                        int underscoreIndex = ids[i].indexOf("_");
                        String qx = "家具市场";
                        if (underscoreIndex > 0) {
                            qx += ids[i].split("_")[1] + "楼";
                        }
                        maps.put(ids[i], qx);
                    }
                }
                // TreeMap iterates in key order, so the areas are listed by code string, not by
                // their order in the input; "1003_2,1001" yields "商贸城一区 \t  商贸城二区2楼 \t  ".
                sb = new StringBuilder();
                for (String key : maps.keySet()) {
                    sb.append(maps.get(key)).append(" \t  ");
                }
            } else {
                // Replaces any earlier text, since setQX can only build sb from scratch.
                sb = new StringBuilder();
                sb.append("市场客服权限");
            }
        }
    }

    /**
     * FragmentPagerAdapter keeps every page's fragment attached once created, so the three fields
     * stay valid while the activity lives.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called only when the FragmentManager has no fragment for the position yet; positions
         * outside 0 to 2 give null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return cswaitFragment;
                case 1:
                    return csoverFragment;
                case 2:
                    return cscancelFragment;
            }
            return null;
        }

        /**
         * super.instantiateItem may hand back a fragment the FragmentManager restored, not the one
         * from getItem; storing it here keeps later calls such as refreshData aimed at the
         * fragment on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    cswaitFragment = (cswaitExpressFragment) fragment;
                    break;
                case 1:
                    csoverFragment = (csoverExpressFragment) fragment;
                    break;
                case 2:
                    cscancelFragment = (cscancelExpressFragment) fragment;
                    break;
            }
            return fragment;
        }

        /**
         * Tied to titles, so setTitles with a different length would change the page count.
         */
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles[i];
        }
    }

    /**
     * Builds the top-right menu on each click; each item opens a forum page or thread, the
     * permissions dialog, or, for any other item, a toast of its title.
     */
    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.activity_menu_cs_express, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.action_info:
                        intent = new Intent(CSMainActivity.this, BlogView.class);
                        intent.putExtra("tid", "127990");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_new:
                        intent = new Intent(CSMainActivity.this, Blog_theme.class);
                        intent.putExtra("fid", "247");
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        startActivity(intent);
                        break;
                    case R.id.action_work:
                        intent = new Intent(CSMainActivity.this, BlogView.class);
                        intent.putExtra("tid", "130051");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_acc:
                        ShowQXDialog();
                        break;
                    default:
                        DefaultToast.shortToast(x.app(), item.getTitle().toString());
                        break;
                }
                // Returning false reports the click as unhandled; the menu still closes after the
                // item is chosen.
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }

}
