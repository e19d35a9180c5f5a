/*
 * Shows one invoiceable record handed over by the list under the "data" argument, filling price,
 * time, type, number and remark. Its single button reads its own label to decide whether to open
 * the invoice form or the issued invoice through the activity's switchFragment. initData runs
 * before initListener in onActivityCreated, so data is set before any click can read it.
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

import com.jallatix.balance.fapiao.bean.FaPiaoListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

public class FaPiaoDetailFragment extends Fragment {
    /**
     * Cast in onCreate, so this fragment only works inside FaPiaoActivity.
     */
    private FaPiaoActivity mActivity;
    private TextView tv_price, tv_type, tv_time, tv_number, tv_beizhu, tv_kaipiao;
    private FaPiaoListBean.DataBean.ListBean data;
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (FaPiaoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fapiaodetail, null);
        tv_price = view.findViewById(R.id.tv_price);
        tv_type = view.findViewById(R.id.tv_type);
        tv_time = view.findViewById(R.id.tv_time);
        tv_number = view.findViewById(R.id.tv_number);
        tv_beizhu = view.findViewById(R.id.tv_beizhu);
        tv_kaipiao = view.findViewById(R.id.tv_kaipiao);
        return view;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    private void initListener() {
        tv_kaipiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initData only relabels the button when an invoice number exists or the status is
                // "0". Otherwise the button keeps its layout text, and only the exact label 开票
                // opens the form.
                if (tv_kaipiao.getText().toString().equals("开票")) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",""+data.getId());
                    bundle.putString("title",data.getBusinessType());
                    // The price is passed as ready-made display text with the ¥ prefix, built the
                    // same way as tv_price below.
                    bundle.putString("price",""+"¥"+ AmountUtils.changeF2Y(Long.valueOf(data.getSales())));
                    mActivity.switchFragment("kaiPiaoFragment",bundle);
                } else if (tv_kaipiao.getText().toString().equals("查看发票")) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",""+data.getId());
                    bundle.putString("fpqqlsh",data.getInvoiceNum());
                    bundle.putString("imgUrl",data.getInvoicePdfUrl());
                    mActivity.switchFragment("lookFaPiaoFragment",bundle);
                }
            }
        });
    }

    private void initData() {
        // Requires the bundle from the list's item click; a missing "data" key leaves data null,
        // and the setters below would then throw.
        data = (FaPiaoListBean.DataBean.ListBean) getArguments().get("data");
        //设置价格
        tv_price.setText("¥" + AmountUtils.changeF2Y(Long.valueOf(data.getSales())));
        //时间
        tv_time.setText(MyString.strToDatestr(String.valueOf(data.getCreateTime())));
        //类型
        tv_type.setText(data.getBusinessType());
        //编号
        tv_number.setText(data.getContractNo());
        //备注
        tv_beizhu.setText(data.getRemark());

        //开票状态
//                        invoiceStatus  字段组合判断 1）invoiceNum 有值，则显示查看发票，不再判断invoiceStatus 2）invoiceNum无值，则看invoiceStatus，判断1
        if (!TextUtils.isEmpty(data.getInvoiceNum())) {
            tv_kaipiao.setText("查看发票");
        } else {
            // Disabling the button means the click listener never runs for expired records. A null
            // or other status with no invoice number keeps the default label and stays enabled.
            if (!TextUtils.isEmpty(data.getInvoiceStatus()) && data.getInvoiceStatus().equals("0")) {
                tv_kaipiao.setText("超过30天，无法开票");
                tv_kaipiao.setBackgroundResource(R.drawable.shape_radius5_gray2);
                tv_kaipiao.setEnabled(false);
            }
        }
    }
}
