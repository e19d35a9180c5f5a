/*
 * Shows the goods of one order as a trading snapshot, from a serialized list of detail rows and
 * the order time passed in the intent. Each row shows a picture, the name, the quantity, the unit
 * price and the formatted spec. A row's snapshot link is shown only when the item has a snapshot.
 * Tapping it opens a web page for that product at the order's time.
 */
package com.jallatix.buyerorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 *
 * 此为快照
 * */
public class QuickPicActivity extends MBaseActivity {

    private ImageButton top_nav1_back;

    private TextView top_nav1_title;

    private RecyclerView recyclerView;

    /**
     * From the "createTime" extra, 0 when absent; sent as the orderTime query value.
     */
    private long createTime;

    private List<DingDanXqBean.OrderBean.DetailsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pic);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("交易快照");
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);

        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        createTime = getIntent().getLongExtra("createTime",0);

        // Replaces the empty list with the rows from the "list" extra; the adapter and the click
        // handler read this same list.
        list = (List<DingDanXqBean.OrderBean.DetailsBean>) getIntent().getSerializableExtra("list");

        QuickPicAdapter quickPicAdapter = new QuickPicAdapter(R.layout.item_kuaizhao,list);

        recyclerView.setAdapter(quickPicAdapter);

        quickPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the snapshot link is registered as a child click, in convert.
                if (view.getId() == R.id.tv_kuaizhao) {
                    Intent intent = new Intent(x.app(), AdvertWebView.class);
                    intent.putExtra("targetid",
                            "http://www.marketplace.example/product/snapshot/detail/" + list.get(position).getProductId() + ".html?orderTime=" + createTime);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

    }

    private class QuickPicAdapter extends BaseQuickAdapter<DingDanXqBean.OrderBean.DetailsBean, BaseViewHolder> {
        public QuickPicAdapter(int layoutResId, @Nullable List<DingDanXqBean.OrderBean.DetailsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DingDanXqBean.OrderBean.DetailsBean item) {
            ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);
            TextView tv_gg = (TextView) helper.getView(R.id.tv_guige);
            // A spec picture is used only when it is longer than 10 characters; otherwise the
            // product image is shown.
            if (item.getProductPropertyPic() != null && item.getProductPropertyPic().length() > 10) {
                Glide.with(mContext).load(MyString.getGlideUrl(MyString.toSelecctImagPath(item.getProductPropertyPic())))
                        .placeholder(R.drawable.default_pic_loading).error(R.drawable.default_pic_loading)
                        .transform(new CenterCrop(),
                                new GlideRoundTransform(x.app(), 10))
                        .into(imageView);
            } else {
                Glide.with(mContext).load(MyString.getGlideUrl(MyString.toSelecctImagPath(item.getProductImage())))
                        .placeholder(R.drawable.default_pic_loading).error(R.drawable.default_pic_loading)
                        .transform(new CenterCrop(),
                                new GlideRoundTransform(x.app(), 10))
                        .into(imageView);
            }
            helper.setText(R.id.tv_title, item.getProductName())
                    .setText(R.id.tv_count, "×" + item.getQuantity())
                    .setText(R.id.tv_price, MyString.getRMBSymbol() + String.format("%.2f", (Double.valueOf(item.getSellUnitPrice()) / 100)));
            String productProperty = "";
            // An empty spec hides the spec line; getProductProperty() must not be null here.
            if (item.getProductProperty().equals("")) {
                helper.getView(R.id.tv_guige).setVisibility(View.GONE);
            } else {
                productProperty = item.getProductProperty();
                helper.getView(R.id.tv_guige).setVisibility(View.VISIBLE);
                // $0 is the whole matched span, so each label span is nested inside grey font, and
                // each value span is nested with a trailing space before Html.fromHtml renders it.
                tv_gg.setText(Html.fromHtml(productProperty.replaceAll("<span class=\"pro-attr\">(.*?)</span>", "<span><font color=#767676>$0</font></span>").replaceAll("<span class=\"pro-attr-con\">(.*?)</span>", "<span class=\"pro-attr-con\">$0 </span>")));
            }
            // Shows the snapshot link when the item has a snapshot and hides it otherwise.
            helper.setGone(R.id.tv_kuaizhao, item.isHaveSnapshot());
            helper.addOnClickListener(R.id.tv_kuaizhao);
        }
    }

}
