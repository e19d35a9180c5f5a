/*
 * Shows one page of products in a TableBorderLayout, with the page number taken from the "cpage"
 * argument. Each page's raw server JSON is cached in a file; when the cache exists it is shown
 * first, and a network refresh follows 3 seconds later, rewriting the cache on success. Loading
 * starts from onCreateView unless setUserVisibleHint has already run, in which case each later
 * "visible" hint reloads. onCreate must run first, because it creates the handler that the cached
 * path posts the delayed refresh to.
 */
package com.jallatix.index;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.index.adapter.main_zc_adapter;
import com.jallatix.index.models.youxuangou;
import com.jallatix.index.view.TableBorderLayout;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */

public class main_zc_fragment extends MBaseFragment {

    private List<youxuangou.ResultlistBean> dataList;

    private int cpage = 1;//第几页
    private View mainview;
    private TableBorderLayout layTable;
    /**
     * Once set, onCreateView no longer loads data, and only later visible hints trigger
     * initData(true).
     */
    private boolean isSetUserVisibleHint = false;//防解决fragment在ViewPager中无法调用onCreateView

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A non-null bundle without the key yields 0 from getInt, so cpage becomes 0 rather than
        // 1.
        cpage = bundle != null ?bundle.getInt("cpage") : 1;
        // Creates mHandler before any initData call, which uses it for postDelayed.
        initHanlder();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound once per fragment instance and returned again on later
        // calls.
        if(mainview == null){
            mainview=inflater.inflate(R.layout.main_index_zc, container, false);
            initViews();
        }
        // Detaches the reused view from its previous container so it can be returned for a new
        // one.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if(parent != null) {
            parent.removeView(mainview);
        }
        if(JallatixApplication.isShowLog)
            Logger.getLogger(initXutils.class).d("加载优选购 onCreateView=%s",mainview);
        if(!isSetUserVisibleHint) {
            initData(true);
        }
        return mainview;
    }


    private void initViews(){
        layTable=(TableBorderLayout)mainview.findViewById(R.id.layTable);
    }
    /** 首次调用只做标记，之后变为可见时加载数据，视图未就绪则稍后重试 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(JallatixApplication.isShowLog)
            Logger.getLogger(initXutils.class).d("加载优选购 isVisibleToUser=%s",isVisibleToUser);
        if(isSetUserVisibleHint) {
            if(isVisibleToUser && mainview != null && getActivity() != null){
                initData(true);
            }
            else if (isVisibleToUser){
                // Re-enters this method with true after 10 ms; since the flag is already set, it
                // keeps rescheduling until both the view and the activity exist.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setUserVisibleHint(true);
                    }
                }, 10);
            }
        }
        isSetUserVisibleHint = true;
    }





    /**
     * The switch has no cases; the handler serves only as the target for postDelayed.
     */
    private void initHanlder(){
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                }
            }

        };

    }

    /**
     * With isLoad true and a usable cache file, it shows the cached page and schedules
     * initData(false), which skips the cache and posts sort "0", pageSize "6" and currPage cpage.
     * For example, cpage 2 reads and writes IMG_CACHE_PATH + "/youxuan2.json".
     */
    private void initData(boolean isLoad){
        final String youxuan_path = MyString.IMG_CACHE_PATH+"/youxuan"+cpage+".json";
        String filesdata = Fchlutils.readFile(youxuan_path);
        // indexOf must be greater than 0, so a null file, missing "resultlist", or a match at
        // position 0 all go to the network branch.
        if(filesdata != null && filesdata.indexOf("resultlist") > 0 && isLoad){
            youxuangou youxuangou1 =  JSON.parseObject(filesdata,youxuangou.class);
            // A cached list that parses to empty is not shown, but the delayed network refresh is
            // still scheduled.
            if(youxuangou1 != null && youxuangou1.getResultlist().size() > 0){
                dataList = youxuangou1.getResultlist();
                refreshViews();
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData(false);
                }
            }, 3000);
        }else{
            String url=MyString.APP_SERVER_PATH+"promo/product_list/index.htm";
            Map<String,Object> params = new HashMap<>();
            params.put("sort","0");
            params.put("pageSize","6");
            params.put("currPage",cpage);
            initXutils.Post(url, params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    youxuangou youxuangou1 =  JSON.parseObject(result,youxuangou.class);
                    // Only a non-empty result is cached and displayed, so an empty response leaves
                    // the old file and table as they are.
                    if(youxuangou1 != null && youxuangou1.getResultlist().size() > 0){
                        Fchlutils.writeFile(youxuan_path,result);
                        dataList = youxuangou1.getResultlist();
                        refreshViews();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }

    }
    /**
     * Builds a new adapter from dataList on every refresh instead of updating the previous one.
     */
    private void refreshViews(){
        main_zc_adapter youxuan_adapter=new main_zc_adapter(getActivity(), dataList);
        layTable.setAdapter(youxuan_adapter,3);
    }


}
