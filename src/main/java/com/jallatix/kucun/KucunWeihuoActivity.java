/*
 * Hosts a search box and a tab strip over a ViewPager2, with one KucunListFragment page per
 * category fetched from the server's purchase count endpoint. getData builds the tab list with a
 * leading entry named 全部 whose value is empty, hands it to the shared MessagePagerAdapter and
 * notifies it; the TabLayoutMediator then turns the entries into labeled tabs. Submitting
 * non-blank search text opens KucunWeihuoSearchActivity through an activity-result launcher, and
 * the returned keyword is written back into the box, where list fragments read it through
 * getKeyword. The publish button and the popup menu both require a login before opening
 * PublishSeekStockActivity, each passing an index extra.
 */
package com.jallatix.kucun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.newEdition.PublishSeekStockActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class KucunWeihuoActivity extends BaseActivty {

    /**
     * Source of getKeyword's text; it is assigned in setUI, so getKeyword relies on onCreate
     * having run setUI.
     */
    private EditText searchEt;

    /**
     * Shared between setUI, which attaches it to the pager, and getData's callback, which fills
     * it; it starts with an empty list, so the pager shows no pages until the category response
     * arrives.
     */
    private MessagePagerAdapter adapter;
    /**
     * The same list object is handed to the adapter by setTabList, so the activity and the adapter
     * share it rather than holding separate copies.
     */
    private List<KucunCategoryBean.DataBean.ListBean> tabList = new ArrayList<>();

    /**
     * Registered in onCreate; when KucunWeihuoSearchActivity finishes, its result goes to the
     * callback registered there.
     */
    private ActivityResultLauncher<Intent> goSearchResult;

    /**
     * Background overlay shown while the popup menu is open and hidden when the popup is
     * dismissed.
     */
    private View bgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weihuo_kucun_layout);
        setUI();
        getData();

        // registerForActivityResult is called during onCreate, before the activity starts, as the
        // Activity Result API requires; the search listener launches it only after user input, by
        // which time it is assigned.
        goSearchResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A result without data leaves the box as it is. With data, an empty or missing
                // showKeyword clears the box, and any other value replaces the text with the
                // cursor at its end; for example, "shoes" puts the cursor at index 5.
                Intent data = result.getData();
                if (data != null) {
                    String keywords = data.getStringExtra("showKeyword");
                    if (TextUtils.isEmpty(keywords)) {
                        searchEt.setText("");
                    } else {
                        searchEt.setText(keywords);
                        searchEt.setSelection(keywords.length());//设置光标位置
                    }
                }
            }
        });

    }

    /**
     * Trimmed, so a box holding only spaces reports an empty keyword; KucunListFragment checks
     * this before adding a keyword parameter to its request.
     */
    public String getKeyword() {
        return searchEt.getText().toString().trim();
    }

    private void setUI() {

        bgView = findViewById(R.id.kucun_pop_window_bg);

        ImageButton backBtn = findViewById(R.id.kucun_weihuo_top_btn);
        backBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                goBack(v);
            }
        });

        Button fabuBtn = findViewById(R.id.kucun_weihuo_top_fabu);
        fabuBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Login is judged by User.uuid being non-empty. Without it the user goes to the
                // login screen with isFromMain set to false; otherwise the publish screen opens
                // with index 0.
                if (TextUtils.isEmpty(User.uuid)) {
                    //未登录去登录
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intentLogin = new Intent(x.app(), LoginActivity.class);
                    intentLogin.putExtra("isFromMain", false);
                    startActivity(intentLogin);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {
                    Intent pubIntent = new Intent(x.app(), PublishSeekStockActivity.class);
                    pubIntent.putExtra("index", 0);
                    startActivity(pubIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        searchEt = findViewById(R.id.kucun_weihuo_top_edit);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action or an Enter key. An Enter key arrives as a
                // down event and an up event; only the down is acted on, while the up is still
                // consumed by returning true, so one press launches the search once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    //点击搜索得处理事件
                    if (searchEt.getText().toString().trim().isEmpty()) {
                        DefaultToast.shortToast(KucunWeihuoActivity.this, "搜索内容不能为空，请输入关键词");
                    } else {
                        Intent intentSearch = new Intent(KucunWeihuoActivity.this, KucunWeihuoSearchActivity.class);
                        intentSearch.putExtra("keyword", searchEt.getText().toString().trim());
                        goSearchResult.launch(intentSearch);
                    }
                    return true;
                }
                // Other editor actions return false so their default handling still applies.
                return false;
            }
        });

        TabLayout mTabLayout = findViewById(R.id.kucun_weihuo_tab);
        ViewPager2 mViewPager = findViewById(R.id.kucun_weihuo_vp2);
        //设置适配器
        adapter = new MessagePagerAdapter(KucunWeihuoActivity.this);
        mViewPager.setAdapter(adapter);
        //完成TabLayout和ViewPager的绑定，同时设置TabLayout标题
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                //绑定TabData，设置tab数据
                tab.setCustomView(R.layout.tab_custom_view_kucun);
                TextView tv_content = tab.getCustomView().findViewById(R.id.tab_text);
                // New tabs start in the unselected style at size 14; the selection listener below
                // enlarges the selected tab to 16 and recolors it, and unselecting reverts both.
                tv_content.setTextSize(14);
                tv_content.setText(adapter.getTabTitle(position));
            }
        });

        mediator.attach();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skips tabs whose custom view has not been set.
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView tv_content = tab.getCustomView().findViewById(R.id.tab_text);
                tv_content.setTextSize(16);
                tv_content.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView tv_content = tab.getCustomView().findViewById(R.id.tab_text);
                tv_content.setTextSize(14);
                tv_content.setTextColor(ContextCompat.getColor(x.app(), R.color.black_666));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Pager adapter whose page count and titles both come from tabList; each page is a new
     * KucunListFragment created for that entry's value. As a static class it holds no reference to
     * the activity.
     */
    public static class MessagePagerAdapter extends FragmentStateAdapter {
        List<KucunCategoryBean.DataBean.ListBean> tabList = new ArrayList<>();

        public MessagePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        /**
         * Only swaps the reference without notifying; callers must call notifyDataSetChanged
         * afterwards, as getData does.
         */
        public void setTabList(List<KucunCategoryBean.DataBean.ListBean> tabList) {
            this.tabList = tabList;
        }

        @Override
        public Fragment createFragment(int position) {
            // createFragment and getTabTitle index tabList directly, so positions must be below
            // getItemCount.
            return KucunListFragment.newInstance(tabList.get(position).getValue());
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }

        public String getTabTitle(int position) {
            return tabList.get(position).getName();
        }

    }

    /**
     * Requests the category list and rebuilds the tabs on each successful response.
     */
    private void getData() {
        Map map = new HashMap();
        map.put("type", "2");
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "buy/purchase/count.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // On every success the list is cleared and the empty-value entry is inserted
                // first, so a response whose code is not 0 still yields a single tab with an empty
                // category.
                tabList.clear();
                KucunCategoryBean.DataBean.ListBean bean = new KucunCategoryBean.DataBean.ListBean();
                bean.setName("全部");
                bean.setValue("");
                tabList.add(0, bean);
                KucunCategoryBean listBean = JSON.parseObject(result, KucunCategoryBean.class);
                if (listBean != null && listBean.getCode() == 0) {
                    tabList.addAll(listBean.getData().getList());
                }
                adapter.setTabList(tabList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request changes nothing, so the tabs stay as the last success left
                // them, or empty if none has arrived.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Builds a two-item dropdown under anchorView. Both items check login the same way as the
     * publish button and differ only in the index extra, 0 or 1, sent to PublishSeekStockActivity;
     * each click then dismisses the popup.
     */
    private void showPopupWindow(View anchorView) {
        // 加载菜单布局
        View popupView = getLayoutInflater().inflate(R.layout.layout_popup_menu_kucun, null);
        // 创建PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 初始化菜单项
        TextView seekTxt = popupView.findViewById(R.id.kucun_fabu);
        TextView stockTxt = popupView.findViewById(R.id.kucun_guanli);

        // 设置点击事件
        seekTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (TextUtils.isEmpty(User.uuid)) {
                    //未登录去登录
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intentLogin = new Intent(x.app(), LoginActivity.class);
                    intentLogin.putExtra("isFromMain", false);
                    startActivity(intentLogin);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {

                    Intent pubIntent = new Intent(x.app(), PublishSeekStockActivity.class);
                    pubIntent.putExtra("index", 0);
                    startActivity(pubIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                // Dismissing triggers the dismiss listener set below, which hides bgView.
                popupWindow.dismiss();
            }
        });

        stockTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (TextUtils.isEmpty(User.uuid)) {
                    //未登录去登录
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intentLogin = new Intent(x.app(), LoginActivity.class);
                    intentLogin.putExtra("isFromMain", false);
                    startActivity(intentLogin);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {

                    Intent pubIntent = new Intent(x.app(), PublishSeekStockActivity.class);
                    pubIntent.putExtra("index", 1);
                    startActivity(pubIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                popupWindow.dismiss();
            }
        });

        // 设置PopupWindow属性
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 显示PopupWindow
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The popup is shown 20 pixels above the anchor's bottom edge, so it overlaps the anchor
        // slightly.
        popupWindow.showAsDropDown(anchorView, 0, -20);

        // The listener is set after showing, but it still runs whenever the popup is later
        // dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (bgView != null) {
                    bgView.setVisibility(View.GONE);
                }
            }
        });

        // The overlay is shown once the popup is up; the dismiss listener hides it again.
        if (bgView != null) {
            bgView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the soft keyboard when the activity is paused, using the decor view's window token;
     * the step is skipped when immKeyboard is null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (immKeyboard != null) {
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
