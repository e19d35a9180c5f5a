/*
 * Hosts the electronic invoice flow in a single container, swapping screens with fragment
 * transactions so that every switch pushes a back stack entry named by its tag. onCreate adds the
 * list screen first. The fragments then call back into the activity through switchFragment,
 * showNoData, startLoading, finishLoading and setShowLoadImg. currTag records the last screen
 * switched to, and goback reads it together with the back stack count to pick the title and decide
 * whether to jump to the list, pop one entry or finish. A plain pop does not change currTag; only
 * switchFragment and comeBackfaPiaoListFragment do.
 */
package com.jallatix.balance.fapiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

//电子发票
public class FaPiaoActivity extends MBaseActivity {
    private TextView top_nav1_title,tv_download,noDataTip;
    private ImageButton top_nav1_back;
    private FaPiaoListFragment faPiaoListFragment;
    private KaiPiaoFragment kaiPiaoFragment;
    private KaiPiaoSuccessFragment kaiPiaoSuccessFragment;
    private LookFaPiaoFragment lookFaPiaoFragment;
    private LinearLayout loading_view;
    private FaPiaoDetailFragment faPiaoDetailFragment;
    //记录当前所在的fragment
    private String currTag = "faPiaoListFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_piao);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载
                lookFaPiaoFragment.loadPDF();
            }
        });
    }

    private void initData() {
        faPiaoListFragment = new FaPiaoListFragment();
        addFragments(faPiaoListFragment, "faPiaoListFragment");
    }

    private void initView() {
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);

        noDataTip = findViewById(R.id.no_data_layout);
        noDataTip.setText("暂时没有可以开发票的记录");
        noDataTip.setVisibility(View.GONE);

        tv_download = (TextView) findViewById(R.id.tv_download);

        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("电子发票");
    }

    /**
     * replace drops the previous screen's view, and addToBackStack(tag) lets a pop restore it.
     * Because the first list screen is also pushed, a count of 1 in goback means only the list
     * remains, so the activity finishes instead of popping to an empty container.
     */
    private void addFragments(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_content, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Each fragment is created lazily once and reused, and its arguments are overwritten on every
     * call. Unknown tags fall through with only currTag changed. The look-invoice case leaves the
     * download button as it is; setShowLoadImg reveals it later.
     */
    public void switchFragment(String tag, Bundle bundle) {
        currTag = tag;
        switch (tag) {
            case "faPiaoDetailFragment":
                if (faPiaoDetailFragment == null) {
                    faPiaoDetailFragment = new FaPiaoDetailFragment();
                }
                faPiaoDetailFragment.setArguments(bundle);
                addFragments(faPiaoDetailFragment, tag);
                top_nav1_title.setText("支付详情");
                tv_download.setVisibility(View.GONE);
                break;
            case "kaiPiaoFragment":
                if (kaiPiaoFragment == null) {
                    kaiPiaoFragment = new KaiPiaoFragment();
                }
                kaiPiaoFragment.setArguments(bundle);
                addFragments(kaiPiaoFragment, tag);
                top_nav1_title.setText("填写开票信息");
                tv_download.setVisibility(View.GONE);
                break;

            case "kaiPiaoSuccessFragment":
                if (kaiPiaoSuccessFragment == null) {
                    kaiPiaoSuccessFragment = new KaiPiaoSuccessFragment();
                }
                kaiPiaoSuccessFragment.setArguments(bundle);
                addFragments(kaiPiaoSuccessFragment, tag);
                top_nav1_title.setText("填写开票信息");
                tv_download.setVisibility(View.GONE);
                break;

            case "lookFaPiaoFragment":
                if (lookFaPiaoFragment == null) {
                    lookFaPiaoFragment = new LookFaPiaoFragment();
                }
                lookFaPiaoFragment.setArguments(bundle);
                addFragments(lookFaPiaoFragment, tag);
                top_nav1_title.setText("查看发票");
                break;
        }
    }

    //当开票列表为空时，提示用户
    public void showNoData() {
        if (noDataTip != null) {
            noDataTip.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Posting to the view's queue with a 10 ms delay runs the body on the UI thread after pending
     * layout work. It then shows the download button and hides the loading overlay together.
     */
    public void setShowLoadImg(){
        tv_download.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_download.setVisibility(View.VISIBLE);
                finishLoading();
            }
        },10);
    }


    /**
     * Sets the title of the screen that becomes visible after popping from currTag. Other tags
     * keep the current title, and goback may override it afterwards by count.
     */
    private void refreshTitle(){
        switch (currTag){
            case "kaiPiaoFragment"://回来到购买详情
                top_nav1_title.setText("支付详情");
                break;
            case "faPiaoDetailFragment"://回来到开票列表
                top_nav1_title.setText("电子发票");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * Worked case: list, then detail, then form gives a count of 3. Back from the form sets the
     * detail title and pops to 2. A second back sees 2, sets the list title and pops to 1. A third
     * back finishes the activity.
     */
    private void goback() {
        // Any back action leaves the look-invoice screen or one it never showed on, so the button
        // is hidden first.
        tv_download.setVisibility(View.GONE);
        if (currTag.equals("kaiPiaoSuccessFragment")) {
            comeBackfaPiaoListFragment();
          return;
        }else if(currTag.equals("lookFaPiaoFragment")){
            top_nav1_title.setText("支付详情");
            //从开票成功页面进入时，直接返回开票列表
            if(TextUtils.equals("success",lookFaPiaoFragment.getFrom())){
                comeBackfaPiaoListFragment();
                return;
            }
        }
        refreshTitle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        if(backStackEntryCount==2){
            top_nav1_title.setText("电子发票");
        }
        if (backStackEntryCount == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Clearing isLoaded makes the list refetch when its view is recreated, so a newly issued
     * invoice shows its new status. Flag 0 pops every entry above the list entry but keeps the
     * list itself.
     */
    public void comeBackfaPiaoListFragment() {
        faPiaoListFragment.isLoaded = false;
        currTag = "faPiaoListFragment";
        top_nav1_title.setText("电子发票");
        getSupportFragmentManager().popBackStack("faPiaoListFragment", 0);
    }

    //-----------------------开启 结束加载动画-----------------------------------------------------
    public void startLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void finishLoading() {
        loading_view.setVisibility(View.GONE);
    }
}
