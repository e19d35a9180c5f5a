/*
 * Lets a shop owner pick up to five honors to show on the shop profile page. initData loads the
 * full honor list into a two-column grid and rebuilds selectHonors from the items whose status is
 * 1. Taps toggle an item's status and keep selectHonors in step. Saving posts the selected ids as
 * a comma-separated string and, on success, broadcasts a refresh and closes. Item status and
 * selectHonors must change together, because the grid draws from status while saving reads only
 * the map.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.ShopHonorBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ShopHonorActivity extends BaseActivity {

    RecyclerView honorRv;
    HonorAdapter honorAdapter;
    LinearLayout loadView;
    Button saveBtn;
    TextView selectTv;
    //已选中的荣誉
    LinkedHashMap<Integer, String> selectHonors = new LinkedHashMap<>();

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        loadView = findViewById(R.id.loading_view);
        TextView topTitleTv =findViewById(R.id.layout_top_title);
        topTitleTv.setText("商铺荣誉");

        honorRv = findViewById(R.id.recyclerView4);
        saveBtn = findViewById(R.id.button30);
        selectTv = findViewById(R.id.textView21);
        honorAdapter = new HonorAdapter();
        honorRv.setLayoutManager(new GridLayoutManager(this, 2));
        honorRv.setAdapter(honorAdapter);
    }

    @Override
    protected void initData() {

       getList();
    }


    @Override
    protected void initListener() {

        // Relies on initView having already created saveBtn and honorAdapter.
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });

        honorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A selected item is cleared and removed by id. An unselected item is added only
                // while fewer than five are held; with five, a toast is shown and nothing changes.
                if(honorAdapter.getData().get(position).getStatus()==1) {

                   honorAdapter.getData().get(position).setStatus(0);
                    selectHonors.remove(honorAdapter.getData().get(position).getId());
                }else{
                    if(selectHonors.size()<5){

                        honorAdapter.getData().get(position).setStatus(1);
                        selectHonors.put(honorAdapter.getData().get(position).getId(), honorAdapter.getData().get(position).getTitle());
                    }else{
                        DefaultToast.shortToast(ShopHonorActivity.this, "最多只能选择5个荣誉");
                    }
                }
                // Redraws only the tapped cell and refreshes the counter. For example, three
                // selections show 已选3/5.
                honorAdapter.notifyItemChanged(position);
                selectTv.setText(String.format("已选%s/5，选中的荣誉将在商铺资料页展示。", selectHonors.size()));
            }
        });
    }

    /**
     * Binds each honor cell: the check icon follows status 1 or not, plus the title and the large
     * picture. A placeholder shows while the picture loads.
     */
    private class HonorAdapter extends BaseQuickAdapter<ShopHonorBean.DataBean, BaseViewHolder> {

        public HonorAdapter() {
            super(R.layout.adapter_shop_honor_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopHonorBean.DataBean item) {

            ImageView honorIv = helper.getView(R.id.shop_honor_check);
            if (item.getStatus() == 1)
                honorIv.setImageResource(R.drawable.icon_rect_selected);
            else
                honorIv.setImageResource(R.drawable.icon_rect_unselect);

            helper.setText(R.id.shop_honor_tv, item.getTitle());

            ImageView shopImageView = helper.getView(R.id.shop_honor_img);

            Glide.with(x.app())
                    .load(MyString.getGlideUrl(item.getBigpic(),100))
                    .placeholder(R.drawable.default_pic_loading)
                    .into(shopImageView);
        }
    }

    //拉取荣誉列表
    private void getList() {

        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get("https://work.market.example/shophonor/getalllist.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                ShopHonorBean object = JSON.parseObject(result, ShopHonorBean.class);
                // A null bean or any code other than 1 leaves the grid and the selection as they
                // were, and only hides the loading view.
                if (object != null && object.getCode() == 1) {

                    List<ShopHonorBean.DataBean> dataBeans = object.getData();
                    // Replaces all grid data. selectHonors is then rebuilt from status, so both
                    // start from the server's saved choice.
                    honorAdapter.setNewData(dataBeans);
                    //统计已选中
                    selectHonors.clear();
                    for (ShopHonorBean.DataBean data : dataBeans) {
                        if (data.getStatus() == 1) {
                            selectHonors.put(data.getId(), data.getTitle());
                        }
                    }
                    selectTv.setText(String.format("已选%s/5，选中的荣誉将在商铺资料页展示。", selectHonors.size()));
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                super.onError(ex, isOnCallback);
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
            }
        });
    }

    //保存数据
    private void submitData() {

        // At least one honor is required. This check also means sb is never empty when its last
        // character is cut below.
        if (selectHonors.isEmpty()) {
            DefaultToast.shortToast(this, "最少选择1个荣誉");
            return;
        }
        if (loadView != null) loadView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> entry : selectHonors.entrySet()) {
            // Each id gets a trailing comma, which is then dropped. For example, ids 3 and 7 give
            // "3,7," and then "3,7".
            sb.append(entry.getKey()).append(",");
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("ids", sb.substring(0, sb.length() - 1));

        initXutils.Post("https://work.market.example/shophonor/update.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                DefaultResultBean object = JSON.parseObject(result, DefaultResultBean.class);
                if (object != null) {

                    // On code 1, listeners of yiwugo_shop_honor_verify are told to refresh, and
                    // the screen finishes 200 ms later. Any other code shows the server's message.
                    if (object.getCode() == 1) {

                        Intent intent = new Intent("yiwugo_shop_honor_verify");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        DefaultToast.shortToast(ShopHonorActivity.this, "保存成功");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShopHonorActivity.this.finish();
                            }
                        }, 200);
                    } else {
                        DefaultToast.shortToast(ShopHonorActivity.this, object.getMsg());
                    }
                } else {
                    DefaultToast.shortToast(ShopHonorActivity.this, "操作失败，请重试");
                }
                if (loadView != null) loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                super.onError(ex, isOnCallback);
                if (loadView != null) loadView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {

        // Layout id that the base class uses to inflate this screen.
        return R.layout.activity_shop_honor_layout;
    }
}
