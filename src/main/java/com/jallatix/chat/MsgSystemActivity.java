/*
 * Shows system messages as tabs of a ViewPager2, one SystemListFragment per message type fetched
 * from the server. On create it sets the title and links TabLayout and ViewPager2 through
 * MessagePagerAdapter. It then requests the types and posts an unread-clear request for a fixed
 * friend id. Tabs appear only after the types callback: an "all" entry with an empty tab value is
 * put first, and the list is given to the adapter. An overlay grid offers the same tabs as labels
 * that jump to a page.
 */
package com.jallatix.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatix.chat.fragment.SystemListFragment;
import com.jallatix.chat.model.SystemTypeBean;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 系统消息
 */
public class MsgSystemActivity extends BaseActivity {

    /**
     * Sent as friendId in the unread-clear request.
     */
    private String otherId;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private MessagePagerAdapter adapter;
    /**
     * The same list object is handed to the adapter by setTabList, so the activity and adapter
     * read one shared list.
     */
    private List<SystemTypeBean.DataBean.ListBean> tabList = new ArrayList<>();
    private ImageView openOverLay,closeOverlay;
    private Button closeOverlayBtn;
    private LinearLayout overLayout;
    private FlexboxLayout flexboxLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_system);
        // Set before ClearMsgCount, which reads it.
        otherId = "jallatix_2194776";
        setUI();
        getData();
        ClearMsgCount();
    }

    private void setUI() {
        TextView title = findViewById(R.id.layout_top_title);
        String titleStr = getIntent().getStringExtra("title");
        // Falls back to the default title when the caller passes no title or an empty one.
        if(titleStr==null || titleStr.isEmpty()){
            title.setText("系统消息");
        }else{
            title.setText(titleStr);
        }
        this.tabLayout = findViewById(R.id.chat_system_tab);
        this.viewPager = findViewById(R.id.viewPager);
        this.adapter = new MessagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        // The mediator asks getTabTitle for each position. The adapter starts empty, so no tabs
        // exist until getData's callback notifies it.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(adapter.getTabTitle(position));
            }
        }).attach();
        this.openOverLay = findViewById(R.id.chat_system_tab_open);
        this.closeOverlay = findViewById(R.id.chat_system_tab_close);
        this.closeOverlayBtn = findViewById(R.id.chat_system_overlay_close);
        this.flexboxLayout = findViewById(R.id.chat_system_overlay_fbl);
        this.overLayout = findViewById(R.id.chat_system_overlay_layout);


        // Rebuilds the overlay on every open: old labels are removed, and each tab gets a TextView
        // tagged with its index. Padding is 15dp horizontally and 10dp vertically. The current
        // page's label uses the orange colour.
        openOverLay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                overLayout.setVisibility(View.VISIBLE);
                flexboxLayout.removeAllViews();
                int dpx = DensityUtils.dp2px(MsgSystemActivity.this, 15);
                int dpy = DensityUtils.dp2px(MsgSystemActivity.this, 10);
                for (int index=0;index<tabList.size();index++){
                    TextView textView = new TextView(MsgSystemActivity.this);
                    textView.setPadding(dpx,dpy,dpx,dpy);
                    textView.setText(tabList.get(index).getName());
                    textView.setTextSize(14);
                    textView.setTag(index);
                    if(viewPager.getCurrentItem() == index){
                        textView.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
                    }else{
                        textView.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
                    }
                    textView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // The tag holds the Integer index. toString and parseInt turn it back
                            // into a page number before the overlay closes and the pager jumps.
                            if(null != v.getTag()){
                                overLayout.setVisibility(View.GONE);
                                String s = v.getTag().toString();
                                viewPager.setCurrentItem(Integer.parseInt(s));
                            }
                        }
                    });
                    flexboxLayout.addView(textView);
                }
            }
        });
        // Both the close icon and the close button only hide the overlay.
        closeOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overLayout.setVisibility(View.GONE);
            }
        });
        closeOverlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overLayout.setVisibility(View.GONE);
            }
        });
    }

    private void getData(){
        String url = MyString.APP_SERVER_PATH + "message/sysMessageType.htm";
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        SystemTypeBean bean = JSON.parseObject(result, SystemTypeBean.class);
                        if(null!=bean){
                            // Only code 0 replaces the list. Otherwise it keeps its earlier
                            // contents, which are empty at first, and still gets the "all" tab
                            // below.
                            if(bean.getCode()==0){
                                tabList.clear();
                                tabList.addAll(bean.getData().getList());
                            }

                        }
                        SystemTypeBean.DataBean.ListBean listBean = new SystemTypeBean.DataBean.ListBean();
                        listBean.setName("全部");
                        listBean.setTab("");
                        // Inserted at index 0 so the unfiltered page is always first and is the
                        // initial page.
                        tabList.add(0,listBean);

                        // notifyDataSetChanged makes ViewPager2 and the mediator rebuild pages and
                        // tab titles from the shared list.
                        adapter.setTabList(tabList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure the adapter keeps its empty list, so no tabs are shown.
                        super.onError(ex, isOnCallback);
                    }
                });
    }

    /**
     * Posts uuid and friendId to clear the unread count. Success is only logged, and there is no
     * error handling beyond the callback class's own.
     */
    private void ClearMsgCount() {
        final String url = MyString.APP_SERVER_PATH + "login/message/emptyUnread.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("friendId", otherId);
        XUtilsHttp.Post(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Logger.getLogger(this.getClass()).d("清空消息----%s", otherId);
            }
        });
    }

    /**
     * Builds each page lazily from tabList. Position order matches tab order, so getTabTitle(n)
     * labels the page built by createFragment(n).
     */
    public static class MessagePagerAdapter extends FragmentStateAdapter {
        List<SystemTypeBean.DataBean.ListBean> tabList = new ArrayList<>();

        public MessagePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);

        }

        /**
         * Stores the reference without copying; the caller must call notifyDataSetChanged for
         * ViewPager2 to pick it up.
         */
        public void setTabList(List<SystemTypeBean.DataBean.ListBean> tabList) {
            this.tabList = tabList;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page receives its type's tab value; the "all" page receives the empty string.
            return SystemListFragment.newInstance(tabList.get(position).getTab());
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }

        public String getTabTitle(int position) {
            return tabList.get(position).getName();
        }
    }

}
