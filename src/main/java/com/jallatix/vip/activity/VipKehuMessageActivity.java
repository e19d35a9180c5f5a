/*
 * Shows a two-tab customer screen and, from a settings popup, lets the user edit VIP level names
 * or set a VIP password on the server; levelDelete sends a level deletion the same way. onCreate
 * reads the starting tab, and initView builds parallel title and fragment lists that MyAdapter
 * serves by position to the ViewPager and TabLayout. Each popup item creates a VipGradeSetDialog
 * or VipPassWordSetDialog and stores it in a field. The dialog's save callback builds the request
 * and calls levelUpdate or setVipPassword, whose response callbacks dismiss the stored dialog. All
 * three request methods first require a non-empty User.uuid.
 */
package com.jallatix.vip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.dialog.VipGradeSetDialog;
import com.jallatix.vip.dialog.VipPassWordSetDialog;
import com.jallatix.vip.fragment.VipApplyFragment;
import com.jallatix.vip.fragment.VipMyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_vip_kehu_message)
public class VipKehuMessageActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.layout_top_publish)
    private Button btnmore;

    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Parallel lists: entry i of titleList labels the page whose fragment is entry i of
     * fragmentList, and MyAdapter reads both by the same position, so they must keep the same
     * length and order.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Page shown first, from the launching intent's "index" extra; 0, the first tab, when the
     * extra is absent, as when VipMessageActivity opens this screen.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getIntent().getIntExtra("index", 0);
        initView();
    }

    private void initView() {

        title.setText("客户管理");
        // The top bar's publish button is reused as the settings trigger that opens the popup
        // menu.
        btnmore.setText("设置");
        btnmore.setVisibility(View.VISIBLE);

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });

        titleList.add("我的客户");
        titleList.add("客户申请列表");

        // One fragment per title: position 0 gets VipMyFragment and position 1 VipApplyFragment; a
        // title at any other position would get no fragment and break the pairing with titleList.
        for (int i = 0; i < titleList.size(); i++) {
            if (i == 0) {
                fragmentList.add(new VipMyFragment());
            } else if (i == 1) {
                fragmentList.add(new VipApplyFragment());
            }
        }

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setCurrentItem comes after setAdapter so there are pages to select, and
        // setupWithViewPager then builds one tab per page from getPageTitle.
        viewPager.setCurrentItem(index);
        tabLayout.setupWithViewPager(viewPager);
    }

    /*
     * 删除等级设置
     * */
    public void levelDelete(int levelId) {

        // Without a uuid the method returns silently and sends nothing; levelUpdate and
        // setVipPassword open with the same guard.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH
                + "workapi/nologin/vip/level/delete.htm";

        // Form fields are the session uuid and the id of the level to remove.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("levelId", levelId);


        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean p = JSON.parseObject(result, BaseBean.class);
                    // Both branches show the server's message, so success and failure differ only
                    // in its text; the grade dialog is dismissed either way, while a body that
                    // fails to parse leaves it open and shows a generic failure toast.
                    if (p.getCode() == 0) {
                        DefaultToast.shortToast(VipKehuMessageActivity.this, p.getMessage());
                    } else {
                        DefaultToast.shortToast(VipKehuMessageActivity.this, p.getMessage());
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipKehuMessageActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors go only to the base callback; this override adds no toast.
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * Grade dialog from the latest menu pick, replaced on each selection; the save handler and the
     * response callbacks of levelUpdate and levelDelete read this field, so they act on whichever
     * instance it holds when they run.
     */
    private VipGradeSetDialog dialog;

    /*
     * 更新等级设置
     * */
    public void levelUpdate(RequestParams params) {

        if (User.uuid.length() == 0) {
            return;
        }

        // Sends the caller-built RequestParams, which already carry the url, level fields and
        // uuid; unlike the other requests it uses the callback type from com.jallatix.utils.
        XUtilsHttp.CustomPost(10000, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean p = JSON.parseObject(result, BaseBean.class);
                    // Only a zero code closes the grade dialog, so after a server rejection the
                    // entered names stay in place for another try.
                    if (p.getCode() == 0) {
                        DefaultToast.shortToast(VipKehuMessageActivity.this, p.getMessage());
                        dialog.dismiss();
                    } else {
                        DefaultToast.shortToast(VipKehuMessageActivity.this, p.getMessage());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipKehuMessageActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    //设置vip密码
    public void setVipPassword(String productVipPwd, int productVipPwdStatus) {
        if (User.uuid.length() == 0) {
            return;
        }

        String url = MyString.APP_SERVER_PATH
                + "workapi/nologin/vip/password/set.htm";

        // productVipPwdStatus is the dialog's tag sent unchanged; when it is 1 the caller has
        // already made sure the password is not empty.
        Map<String, Object> map = new HashMap<>();
        map.put("productVipPwd", productVipPwd);
        map.put("productVipPwdStatus", productVipPwdStatus);
        map.put("uuid", User.uuid);

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean p = JSON.parseObject(result, BaseBean.class);
                    if (p.getCode() == 0) {
                        DefaultToast.shortToast(VipKehuMessageActivity.this, p.getMessage());
                    } else {
                        DefaultToast.shortToast(VipKehuMessageActivity.this, p.getMessage());
                    }
                    // The password dialog closes whatever code comes back; a parse failure only
                    // logs, and network errors show the generic failure toast in onError.
                    pwdDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(VipKehuMessageActivity.this, "请求失败");
            }
        });
    }

    /**
     * Inner class so it can read the activity's titleList and fragmentList; getItem returns the
     * fragments built in initView rather than creating new ones.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    }

    /**
     * Password dialog from the latest menu pick; setVipPassword's callback dismisses the instance
     * held here.
     */
    private VipPassWordSetDialog pwdDialog;

    private void showPopupMenu(View view) {

        PopupMenu popupMenu = new PopupMenu(this, view);//第二个参数是绑定的那个view
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.activity_menu_vip_more, popupMenu.getMenu());//第一个是xml文件，第二个是menu
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    //对不同id的处理啊
                    case R.id.action_vip_grade:
                        dialog = new VipGradeSetDialog(VipKehuMessageActivity.this);
                        dialog.setOnClickBottomListener(new VipGradeSetDialog.OnClickBottomListener() {
                            @Override
                            public void onVipSaveClick() {
                                // The four fields are read in order default, grade 1, 2, 3, and
                                // field n is matched with entry n of dialog.list to find its
                                // levelId.
                                String ed_vip_def_putong = dialog.ed_vip_def_putong.getText().toString().trim();
                                String ed_vip_grade1 = dialog.ed_vip_grade1.getText().toString().trim();
                                String ed_vip_grade2 = dialog.ed_vip_grade2.getText().toString().trim();
                                String ed_vip_grade3 = dialog.ed_vip_grade3.getText().toString().trim();

                                String url = MyString.APP_SERVER_PATH
                                        + "workapi/nologin/vip/level/update.htm";

                                RequestParams params = new RequestParams(url);
                                // Each non-empty field appends a levelId, levelName, levelStatus
                                // triple, so these names repeat once per filled field; levelId is
                                // the existing entry at that position or an empty string when the
                                // list is shorter, and levelStatus is 0 only for the default
                                // field. Example: default and grade 1 filled with one existing
                                // level gives levelId=entry 0's id, default name, levelStatus=0,
                                // then levelId="", grade 1 name, levelStatus=1.
                                if (!TextUtils.isEmpty(ed_vip_def_putong)) {
                                    if (dialog.list.size() > 0) {
                                        params.addParameter("levelId", dialog.list.get(0).getLevelId());
                                        params.addParameter("levelName", ed_vip_def_putong);//等级名称
                                        params.addParameter("levelStatus", 0);//是否默认
                                    } else {
                                        params.addParameter("levelId", "");
                                        params.addParameter("levelName", ed_vip_def_putong);//等级名称
                                        params.addParameter("levelStatus", 0);//是否默认
                                    }

                                }
                                if (!TextUtils.isEmpty(ed_vip_grade1)) {
                                    if (dialog.list.size() > 1) {
                                        params.addParameter("levelId", dialog.list.get(1).getLevelId());
                                        params.addParameter("levelName", ed_vip_grade1);//等级名称
                                        params.addParameter("levelStatus", 1);//是否默认
                                    } else {
                                        params.addParameter("levelId", "");
                                        params.addParameter("levelName", ed_vip_grade1);//等级名称
                                        params.addParameter("levelStatus", 1);//是否默认
                                    }

                                }
                                if (!TextUtils.isEmpty(ed_vip_grade2)) {
                                    if (dialog.list.size() > 2) {
                                        params.addParameter("levelId", dialog.list.get(2).getLevelId());
                                        params.addParameter("levelName", ed_vip_grade2);//等级名称
                                        params.addParameter("levelStatus", 1);//是否默认
                                    } else {
                                        params.addParameter("levelId", "");
                                        params.addParameter("levelName", ed_vip_grade2);//等级名称
                                        params.addParameter("levelStatus", 1);//是否默认
                                    }

                                }
                                if (!TextUtils.isEmpty(ed_vip_grade3)) {
                                    if (dialog.list.size() > 3) {
                                        params.addParameter("levelId", dialog.list.get(3).getLevelId());
                                        params.addParameter("levelName", ed_vip_grade3);//等级名称
                                        params.addParameter("levelStatus", 1);//是否默认
                                    } else {
                                        params.addParameter("levelId", "");
                                        params.addParameter("levelName", ed_vip_grade3);//等级名称
                                        params.addParameter("levelStatus", 1);//是否默认
                                    }

                                }

                                // uuid is appended after all level triples; if every field is
                                // empty the request carries only uuid.
                                params.addParameter("uuid", User.uuid);
                                levelUpdate(params);
                            }

                            @Override
                            public void onVipCancleClick() {
                                dialog.dismiss();
                            }
                        }).show();
                        break;
                    case R.id.action_vip_pwd:
                        pwdDialog = new VipPassWordSetDialog(VipKehuMessageActivity.this);
                        pwdDialog.setOnClickBottomListener(new VipPassWordSetDialog.OnClickBottomListener() {
                            @Override
                            public void onVipSaveClick() {

                                String pwd = pwdDialog.ed_vip_pwd.getText().toString().trim();
                                // tag comes from the dialog's own state and becomes the password
                                // status sent to the server.
                                int tag = pwdDialog.tag;

                                // Only status 1 needs a password; any other tag is sent even with
                                // an empty string.
                                if (1 == tag && TextUtils.isEmpty(pwd)) {
                                    DefaultToast.shortToast(VipKehuMessageActivity.this, "密码不能为空！");
                                    return;
                                }
                                setVipPassword(pwd, tag);

                            }

                            @Override
                            public void onVipCancleClick() {
                                pwdDialog.dismiss();
                            }
                        }).show();
                        break;
                    default:
                        // Any other menu item only toasts its own title.
                        Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                        break;
                }

                return false;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
//取消弹出
            }
        });

        popupMenu.show();

    }

}
