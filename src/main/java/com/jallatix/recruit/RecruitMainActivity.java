/*
 * Hosts the recruitment section. A bottom navigation bar switches between a home fragment and a
 * dashboard fragment, all placed in one content_layout container and toggled by hide/show, so each
 * keeps its state once created. The dashboard shows a manager fragment for user type "1" and a
 * resume fragment otherwise, and reLogin repeats that choice after login. getMyResume asks the
 * server for the signed-in user's resume and sets the public static isSetResume flag, which
 * onDestroy resets.
 */
package com.jallatix.recruit;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jallatix.activity.BaseActivty;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class RecruitMainActivity extends BaseActivty {
    BottomNavigationView navigation;
    /**
     * Becomes true once getMyResume sees a resume with a non-null title. Only onDestroy sets it
     * back to false, so a failed or empty response never clears it.
     */
    public static boolean isSetResume;
    /**
     * Each tab fragment is created on first use and reused afterwards; null means it has not been
     * added to the container yet.
     */
    RecruitMainShowFragment mainShowFragment;
    RecruitMainMangerFragment mangerFragment;
    SetResumeFragment resumeFragment;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Every selection first hides all created fragments, then adds the chosen one on first
            // use or shows it again, so only that one is visible.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            hideFragment(ft);
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if (mainShowFragment == null) {
                        mainShowFragment = new RecruitMainShowFragment();
                        ft.add(R.id.content_layout, mainShowFragment);
                    } else {
                        ft.show(mainShowFragment);
                    }
                    ft.commit();
                    return true;
                case R.id.navigation_dashboard:
                    // The content depends on User.userType at tap time: "1" gets the manager
                    // fragment and anything else gets the resume fragment. A fragment of the other
                    // kind may still exist, hidden, from an earlier user type.
                    if ("1".equals(User.userType)) {
                        if (mangerFragment == null) {
                            mangerFragment = new RecruitMainMangerFragment();
                            ft.add(R.id.content_layout, mangerFragment);
                        } else {
                            ft.show(mangerFragment);
                        }
                    } else {
                        if (resumeFragment == null) {
                            resumeFragment = new SetResumeFragment();
                            ft.add(R.id.content_layout, resumeFragment);
                        } else {
                            ft.show(resumeFragment);
                        }
                    }
                    ft.commit();
                    return true;
            }
            // Unknown item ids leave the transaction uncommitted and return false, so the bar does
            // not select that item.
            return false;
        }
    };

    @Override
    public void loginSucc() {
        reLogin();
    }

    private void reLogin() {

        // Requested here for every user type, unlike onCreate, which asks only when a uuid exists
        // and the type is "0".
        getMyResume();

        // The dashboard is rebuilt only when it is the selected tab; otherwise the new user type
        // takes effect the next time that tab is tapped.
        if (navigation.getSelectedItemId() == R.id.navigation_dashboard) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideFragment(transaction);

            if ("1".equals(User.userType)) {
                if (mangerFragment == null) {
                    mangerFragment = new RecruitMainMangerFragment();
                    transaction.add(R.id.content_layout, mangerFragment);
                } else {
                    transaction.show(mangerFragment);
                }
            } else {
                if (resumeFragment == null) {
                    resumeFragment = new SetResumeFragment();
                    transaction.add(R.id.content_layout, resumeFragment);
                } else {
                    transaction.show(resumeFragment);
                }
            }
            // commitAllowingStateLoss lets this commit go through even after the activity state
            // has been saved, a case in which commit() would throw.
            transaction.commitAllowingStateLoss();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_main_tab);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The home tab is the one shown at start; restored fragments keep their saved visibility.
        if (savedInstanceState != null) {
            // After recreation the FragmentManager already holds the old fragments, so they are
            // re-bound to the fields instead of being added again. The transaction below then
            // commits with nothing in it.
            restoreFragments();
        } else if (mainShowFragment == null) {
            mainShowFragment = new RecruitMainShowFragment();
            transaction.add(R.id.content_layout, mainShowFragment);
        } else {
            transaction.show(mainShowFragment);
        }
        transaction.commit();

        // Resume status is requested only for a signed-in user (non-empty uuid) of type "0".
        if (User.uuid.length() > 0 && "0".equals(User.userType)) {
            getMyResume();
        }

    }

    /**
     * Matches the restored fragments to the three fields by class, so hideFragment and the tab
     * listener can act on them. Fragments of any other class are ignored.
     */
    private void restoreFragments() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof RecruitMainShowFragment) {
                mainShowFragment = (RecruitMainShowFragment) f;
            } else if (f instanceof RecruitMainMangerFragment) {
                mangerFragment = (RecruitMainMangerFragment) f;
            } else if (f instanceof SetResumeFragment) {
                resumeFragment = (SetResumeFragment) f;
            }
        }
    }

    /**
     * Adds a hide for each tab fragment created so far. Null fields are skipped, so this works
     * before any tab has been opened.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (mainShowFragment != null) {
            ft.hide(mainShowFragment);
        }

        if (mangerFragment != null) {
            ft.hide(mangerFragment);
        }

        if (resumeFragment != null) {
            ft.hide(resumeFragment);
        }
    }

    /**
     * Posts the session uuid and appid "2". A response counts as a set resume only when code is 0
     * and data, resume and title are all non-null.
     */
    private void getMyResume() {
        String URL = MyString.APP_SERVER_PATH + "login/job/getMyResume.htm";

        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", User.uuid);
        params.put("appid", "2");
        OkHttpRequestManager requestManager = OkHttpRequestManager.getInstance(x.app());
        requestManager.requestAsyn(URL, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Parse errors are swallowed and request failures do nothing, so in both cases
                // isSetResume is left unchanged.
                try {
                    ResumeDetailBean resumeJson = JSON.parseObject(result, ResumeDetailBean.class);
                    if (resumeJson.getCode() == 0 && resumeJson.getData() != null && resumeJson.getData().getResume() != null && resumeJson.getData().getResume().getTitle() != null) {
                        isSetResume = true;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static and outlives this instance, so it is cleared here. A new instance
        // starts with false until getMyResume succeeds.
        isSetResume = false;
    }
}
