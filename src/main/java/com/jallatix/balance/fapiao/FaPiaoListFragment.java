/*
 * Fetches the current user's invoiceable records from the server and lists them, caching the
 * result in list with isLoaded set, so a view rebuilt after back navigation reuses the records
 * instead of refetching. Tapping a row passes the whole record to the detail screen. The row's
 * button routes by its label to the invoice form or the issued invoice. The activity clears
 * isLoaded after an invoice is issued to force a refetch. Loading overlay and empty-state tip are
 * driven through the activity.
 */
package com.jallatix.balance.fapiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.jallatix.balance.fapiao.bean.FaPiaoListBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaPiaoListFragment extends Fragment {
    private FaPiaoActivity mActivity;
    private RecyclerView recyclerView;
    /**
     * Shared by the adapter and both click listeners; the click position indexes directly into it.
     */
    private List<FaPiaoListBean.DataBean.ListBean> list;
    private FaPiaoListAdapter faPiaoListAdapter;
    /**
     * Set true only after a successful, non-empty fetch. An empty or failed response leaves it
     * false, so the next view creation asks the server again.
     */
    public boolean isLoaded;//记录当前数据是否已经被加载过

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (FaPiaoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fapiaolist, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the view is rebuilt, such as when popping back to this entry after a
        // replace had destroyed it.
        initData();
    }

    private void initListener() {
        faPiaoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // The record must be Serializable or this cast throws a ClassCastException; the
                // detail screen reads it back under the same "data" key.
                bundle.putSerializable("data",(Serializable) list.get(position));
                mActivity.switchFragment("faPiaoDetailFragment",bundle);
            }
        });
        faPiaoListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only tv_kaipiao is registered for child clicks in convert, so this check matches
                // every child click delivered.
                if (view.getId() == R.id.tv_kaipiao) {
                    TextView tv_kaipiao= (TextView) view;
                    // This label is the one convert sets for status "1"; the detail screen's form
                    // button uses the shorter 开票 instead.
                    if (tv_kaipiao.getText().toString().equals("开具发票")) {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",""+list.get(position).getId());
                        bundle.putString("title",list.get(position).getBusinessType());
                        bundle.putString("price",""+"¥"+ AmountUtils.changeF2Y(Long.valueOf(list.get(position).getSales())));
                        mActivity.switchFragment("kaiPiaoFragment",bundle);
                    } else if (tv_kaipiao.getText().toString().equals("查看发票")) {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",""+list.get(position).getId());
                        bundle.putString("fpqqlsh",list.get(position).getInvoiceNum());
                        bundle.putString("imgUrl",list.get(position).getInvoicePdfUrl());
                        mActivity.switchFragment("lookFaPiaoFragment",bundle);
                    }
                }
            }
        });
    }

    private void initData() {
        if (isLoaded) {//如果之前已经加载过数据。直接设置数据
            // A rebuilt view has a new RecyclerView, so a new adapter over the cached list is
            // attached and the listeners registered again.
            faPiaoListAdapter = new FaPiaoListAdapter(R.layout.item_fapiao, list);
            recyclerView.setAdapter(faPiaoListAdapter);
            initListener();
        } else {//尚未加载数据，从服务器请求
            mActivity.startLoading();
            String url = MyString.APP_SERVER_PATH + "login/invoice/queryAdLiaison.htm";
            Map<String, Object> params = new HashMap<>();
            params.put("uuid", User.uuid);
            XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(final String result) {
                    super.onSuccess(result);
                    try {
                        FaPiaoListBean faPiaoListBean = new Gson().fromJson(result, FaPiaoListBean.class);
                        // A non-zero code skips both the list and the empty tip and only hides the
                        // loading overlay at the end.
                        if (faPiaoListBean.getCode() == 0) {
                            FaPiaoListBean.DataBean data = faPiaoListBean.getData();
                            // null data, null list and an empty list all show the tip the activity
                            // prepared. The early return needs its own finishLoading because the
                            // one below is skipped.
                            if (data == null || data.getList() == null || data.getList().size() == 0) {
                                mActivity.finishLoading();
                                mActivity.showNoData();
                                return;
                            }
                            list = data.getList();
                            //适配器
                            faPiaoListAdapter = new FaPiaoListAdapter(R.layout.item_fapiao, list);
                            recyclerView.setAdapter(faPiaoListAdapter);
                            isLoaded = true;
                            initListener();
                        }
                        mActivity.finishLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mActivity.finishLoading();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network failure ends loading without showing the empty tip.
                    mActivity.finishLoading();
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    private class FaPiaoListAdapter extends BaseQuickAdapter<FaPiaoListBean.DataBean.ListBean, BaseViewHolder> {

        public FaPiaoListAdapter(int layoutResId, @Nullable List<FaPiaoListBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FaPiaoListBean.DataBean.ListBean item) {
            // Dates and amounts go through the same helpers as the detail screen, so both screens
            // display identical values.
            helper.setText(R.id.tv_time, MyString.strToDatestr(String.valueOf(item.getCreateTime())))//设置时间
                    .setText(R.id.tv_name, item.getBusinessType())//类型
                    .setText(R.id.tv_price, "¥" + AmountUtils.changeF2Y(Long.valueOf(item.getSales())));//价格

            //开票状态
//                        invoiceStatus  字段组合判断 1）invoiceNum 有值，则显示查看发票，不再判断invoiceStatus 2）invoiceNum无值，则看invoiceStatus，判断1
            TextView view = helper.getView(R.id.tv_status);//状态
            TextView tv_kaipiao = helper.getView(R.id.tv_kaipiao);//底部的状态按钮
            String invoiceStatus = item.getInvoiceStatus();
            // A null status skips the switch entirely. The invoice number check below then decides
            // whether the row shows as issued.
            if (invoiceStatus != null) {
                switch (invoiceStatus) {
                    case "0":
                        view.setText("未能开票");
                        tv_kaipiao.setText("超过30天，无法开票");
                        tv_kaipiao.setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.gray));
                        break;
                    case "1":
                        view.setText("未开票");
                        tv_kaipiao.setText("开具发票");
                        tv_kaipiao.setTextColor(getResources().getColor(R.color.orangefont));
                        break;
                }
            }
            // This runs after the switch, so an invoice number wins over any status. For example,
            // status "0" with a number still shows the issued label and the view-invoice button.
            if (!TextUtils.isEmpty(item.getInvoiceNum())) {
                view.setText("已开票");
                tv_kaipiao.setTextColor(getResources().getColor(R.color.kucun));
                tv_kaipiao.setText("查看发票");
            }
            // Registers the button so taps reach onItemChildClick instead of the row's item click.
            helper.addOnClickListener(R.id.tv_kaipiao);
        }
    }
}
