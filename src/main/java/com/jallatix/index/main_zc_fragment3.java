/*
 * Fragment that posts a request to promo/product_list/index.htm for one page of products. It
 * parses the JSON into youxuangou with fastjson and hands the result list to a TableBorderLayout
 * through main_zc_adapter. The root view is inflated once and kept in mainview, so later
 * onCreateView calls reuse it after detaching it from any old parent. The request is sent only on
 * that first inflation.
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

public class main_zc_fragment3 extends MBaseFragment {
    private View mainview;
    private TableBorderLayout layTable;

    private List<youxuangou.ResultlistBean> dataList;
    /**
     * Set in onCreate from the "cpage" argument, defaulting to 3 only when there are no arguments.
     * Bundle.getInt returns 0 if the bundle lacks the key.
     */
    private int cpage = 3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        cpage = bundle != null ? bundle.getInt("cpage") : 3;
        initHanlder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, because the response callback calls refreshViews,
        // which uses layTable.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.main_index_zc, null, false);
            initViews();
            initData();
        }
        ViewGroup parent = (ViewGroup) mainview.getParent();
        // A view can have only one parent. Removing the retained view from its previous container
        // avoids an IllegalStateException when it is returned and added again.
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    private void initViews() {
        layTable = (TableBorderLayout) mainview.findViewById(R.id.layTable);
    }


    private void initHanlder() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int i = msg.what;
            }
        };
    }

    private void initData() {
        String url = MyString.APP_SERVER_PATH + "promo/product_list/index.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("sort", "1");
        // All request parameters are sent as Strings, including the page size and page number.
        map.put("pageSize", "" + 6);
        map.put("currPage", "" + 3);
        initXutils.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                youxuangou youxuangouBean = JSON.parseObject(result, youxuangou.class);
                // An empty result list skips refreshViews and leaves the table as it was.
                // getResultlist is called directly, so the parsed body must contain a list.
                if (youxuangouBean != null && youxuangouBean.getResultlist().size() > 0) {
                    dataList = youxuangouBean.getResultlist();
                    refreshViews();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void refreshViews() {
        // Builds a new main_zc_adapter from the hosting Activity and the latest dataList on each
        // successful response with results.
        layTable.setAdapter(new main_zc_adapter(getActivity(), dataList), 3);
    }
}
