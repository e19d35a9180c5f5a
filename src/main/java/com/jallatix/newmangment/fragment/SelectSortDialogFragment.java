/*
 * Lets the user pick up to five product categories from a list fetched from the server, then
 * reports the picks as comma-joined names and ids. initView builds the RecyclerView and the
 * buttons. onResume calls getAllSort, which loads the categories, pre-checks those whose id
 * appears in selectString and installs the toggle handler. The close button and the done button
 * both go through setDone, which gathers the checked rows in list order, passes them to mlistener
 * and dismisses. The set-categories button opens GoodsTypeSetActivity, and coming back resumes the
 * fragment, which reloads the list.
 */
package com.jallatix.newmangment.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enmangment.GoodsTypeSetActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.newmangment.bean.UploadSortListBean;
import com.jallatix.shopapp.R;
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

/**
 * 选择所属分类
 */
public class SelectSortDialogFragment extends BaseDialogFragment {

    private RecyclerView recyclerView;
    SelectVideoAdapter selectVideoAdapter;
    List<ShopProductUserSortVIdeoBean.DataBean.ProductUserSortBean> list = new ArrayList<>();
    /**
     * Comma-separated type ids chosen earlier, such as "3,12". They are used only to pre-check
     * rows when the list loads.
     */
    private String selectString;
    /**
     * Category rows from the last successful load; each row's check flag holds its selection
     * state.
     */
    private List<UploadSortListBean.DataBean> data = new ArrayList<>();


    public void setList(List<ShopProductUserSortVIdeoBean.DataBean.ProductUserSortBean> list) {
        this.list = list;
    }

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so categories edited in GoodsTypeSetActivity appear when the user
        // returns.
        getAllSort();
    };
    private void getAllSort(){
        // Without a logged-in uuid no request is sent; the user is sent to LoginActivity instead.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/productUserSort/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    UploadSortListBean bean = JSON.parseObject(result, UploadSortListBean.class);
                    // Code 0 counts as success. Any other code shows the server's message and
                    // leaves the rows unchanged.
                    if (bean.getCode() == 0) {

                        data = bean.getData();
                        for (int i = 0; i <data.size() ; i++) {

                            long l = data.get(i).getTypeId();
                            // Wrapping both sides in commas makes this a whole-id match. With
                            // selectString "3,12", id 12 matches because ",12," is in ",3,12,",
                            // but id 1 does not match because ",1," is absent.
                            if (selectString != null && ("," + selectString + ",").contains("," + l + ",")){
                                data.get(i).setCheck(true);
                            }
                        }


                        selectVideoAdapter.setNewData(data);
                        // The click listener is attached after each load, on the adapter that
                        // initView created, so initView must have run before this callback
                        // arrives.
                        selectVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {



                                // Counts the rows checked before this tap, so the limit test below
                                // sees the state before the toggle.
                                int checkedCount = 0;
                                for (UploadSortListBean.DataBean bean: selectVideoAdapter.getData()){

                                    if (bean.isCheck()){
                                        checkedCount++;
                                    }

                                }

                                // Unchecking is always allowed. Checking a new row is refused with
                                // a toast once five are already checked, so a sixth tap at a count
                                // of 5 changes nothing.
                                if (selectVideoAdapter.getData().get(position).isCheck()){
                                    selectVideoAdapter.getData().get(position).setCheck(false);
                                }else{
                                    if (checkedCount == 5){
                                        DefaultToast.shortToast(x.app(), "最多选择5个分类！");
                                        return;
                                    }
                                    selectVideoAdapter.getData().get(position).setCheck(true);
                                }
                                // Rebinds only the tapped row, which reruns convert and redraws
                                // its highlight.
                                selectVideoAdapter.notifyItemChanged(position);
                            }
                        });

                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }

                } catch (Exception e) {
                    // A parse failure is only logged, and the dialog keeps whatever rows it
                    // already had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    @Override
    protected void initView() {

        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("选择所属分类");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closing also reports the current selection rather than discarding it.
                setDone();
            }
        });

        Button select_property_done = (Button) mRootView.findViewById(R.id.select_property_done);
        Button layout_top_publish = (Button) mRootView.findViewById(R.id.layout_top_publish);
        layout_top_publish.setVisibility(View.VISIBLE);
        layout_top_publish.setText("设置分类");
        layout_top_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GoodsTypeSetActivity.class));
            }
        });
        select_property_done.setVisibility(View.VISIBLE);
        select_property_done.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setDone();
            }
        });
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectVideoAdapter = new SelectVideoAdapter(R.layout.item_dialog_select_feight);
        recyclerView.setAdapter(selectVideoAdapter);

    }

    /**
     * Joins the checked rows' names and ids in adapter order, each followed by a comma, then drops
     * the final comma. With rows 3 "Shoes" and 8 "Bags" checked, the listener gets "Shoes,Bags"
     * and "3,8". With nothing checked, both strings are empty and are still reported. Without a
     * listener the dialog simply closes.
     */
    private void setDone(){
        if (mlistener != null) {

            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();

            int size = selectVideoAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                if (selectVideoAdapter.getData().get(i).isCheck()){
                    stringBuilder.append(selectVideoAdapter.getData().get(i).getTypeName());
                    stringBuilder2.append(selectVideoAdapter.getData().get(i).getTypeId());

                    stringBuilder.append(",");
                    stringBuilder2.append(",");
                }
            }
            String typeName;
            String typeIds;
            // The test looks only at the name builder, but both builders gain exactly one comma
            // per checked row, so their trailing commas line up for the trim.
            if (stringBuilder.length() > 0 && stringBuilder.indexOf(",") > 0){
                typeName = stringBuilder.substring(0,stringBuilder.lastIndexOf(","));
                typeIds = stringBuilder2.substring(0,stringBuilder2.lastIndexOf(","));
            } else {

                typeName = stringBuilder.toString();
                typeIds = stringBuilder2.toString();
            }
            mlistener.onDialogClick(typeName, typeIds);
            getDialog().dismiss();
        } else {
            getDialog().dismiss();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the dialog full screen after rotation or another configuration change.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    public class SelectVideoAdapter extends BaseQuickAdapter<UploadSortListBean.DataBean, BaseViewHolder> {

        public SelectVideoAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, UploadSortListBean.DataBean item) {
            // The highlight follows the row's own check flag, so flipping the flag and calling
            // notifyItemChanged is enough to redraw it. Both branches set all three properties
            // because row views are recycled.
            if (item.isCheck()) {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#FF6600"));
                helper.setVisible(R.id.image_feight_select, true);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#ffffff"));
            } else {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#00ffffff"));
                helper.setVisible(R.id.image_feight_select, false);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#333333"));
            }
            helper.setText(R.id.tv_feight_title, item.getTypeName());
        }
    }
}
