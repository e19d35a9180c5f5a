/*
 * Shows a product page in a TableBorderLayout using a single request per fragment instance, with
 * no file cache and no visibility hint handling. The request posts sort "1", pageSize "6" and the
 * literal currPage "2", and fills the table only when the result list is non-empty.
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
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */

public class main_zc_fragment2 extends MBaseFragment {
    private List<youxuangou.ResultlistBean> dataList;

    private int cpage = 2;//第几页
    private View mainview;
    private TableBorderLayout layTable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A non-null bundle without the key makes getInt return 0.
        cpage = bundle != null ?bundle.getInt("cpage") : 2;
        initHanlder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, binding and loading happen only on the first call, and later calls return the
        // same view without reloading.
        if(mainview == null){
            mainview=inflater.inflate(R.layout.main_index_zc, container, false);
            initViews();
            initData();
        }
        // Detaches the reused view from any previous parent before it is returned.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if(parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }


    private void initViews(){
        layTable=(TableBorderLayout)mainview.findViewById(R.id.layTable);
    }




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

    private void initData(){
        String url=MyString.APP_SERVER_PATH+"promo/product_list/index.htm";
        Map<String,Object> params = new HashMap<>();
        params.put("sort","1");
        params.put("pageSize","6");
        params.put("currPage","2");
        initXutils.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                youxuangou youxuangou1 =  JSON.parseObject(result,youxuangou.class);
                // A null or empty result, or an error, leaves the table unchanged.
                if(youxuangou1 != null && youxuangou1.getResultlist().size() > 0){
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
    /**
     * A new adapter is created from dataList each time the data arrives.
     */
    private void refreshViews(){
        main_zc_adapter youxuan_adapter=new main_zc_adapter(getActivity(), dataList);
        layTable.setAdapter(youxuan_adapter,3);
    }


}
