/*
 * Feeds a ListView-style widget with recommendation cells: a square picture, and next to it the
 * title, like and dislike counts, recommender name and introduction. Views are looked up once per
 * inflated cell and kept in a zcbean tag. getView then rebinds the text and picture for each
 * position. Tapping a cell opens the detail screen with the entry's id.
 */
package com.jallatix.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.ZhiDeiMaiDetail;
import com.jallatix.index.models.zhidemai;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class main_zhide_adapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private Context mContext;
    private List<zhidemai.PageBean.DatasBean> dataList;
    private int width;

    public main_zhide_adapter(Context context, List<zhidemai.PageBean.DatasBean> dataList){
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataList = dataList;

        // A null list becomes an empty one, so getCount returns 0.
        if(this.dataList == null){
            this.dataList = new ArrayList<>();
        }

        width = ScreenUtils.getScreenWidth(mContext);

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = mInflater.inflate(R.layout.item_main_zhide_list,null);

            zcbean bean = new zcbean();
            bean.img = (ImageView)view.findViewById(R.id.zd_item_img);
            bean.title = (TextView)view.findViewById(R.id.zd_item_title);
            bean.zan = (TextView)view.findViewById(R.id.zd_item_zan);
            bean.cai = (TextView)view.findViewById(R.id.zd_item_cai);
            bean.name = (TextView)view.findViewById(R.id.zd_item_name);
            bean.info = (TextView)view.findViewById(R.id.zd_item_info);
            bean.zc_item_layout = (LinearLayout)view.findViewById(R.id.zc_item_layout);
            bean.zd_item_right_layout = (LinearLayout)view.findViewById(R.id.zd_item_right_layout);
            // The right column is the screen width minus 112dp wide and 112dp tall, e.g. 1080 -
            // 336 = 744 by 336 pixels at density 3, leaving 112dp of width beside it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width-DensityUtils.dp2px(x.app(),(float)112),DensityUtils.dp2px(x.app(),(float)112));
            bean.zd_item_right_layout.setLayoutParams(lp);

            view.setTag(bean);
        }

        zcbean item = (zcbean) view.getTag();
        final zhidemai.PageBean.DatasBean zhidemai = dataList.get(i);

        // A null entry returns the recycled view still showing its previous item.
        if(zhidemai == null){
            return view;
        }

        // The picture is decoded at 100dp square, e.g. 300 by 300 pixels at density 3, and
        // centre-cropped.
        Glide.with(mContext).
                load(MyString.getGlideUrl(zhidemai.getPicture())).
                override(DensityUtils.dp2px(x.app(),(float)100),DensityUtils.dp2px(x.app(),(float)100)).
                centerCrop().
                placeholder(R.drawable.default_pic_loading).
                into(item.img);

        item.title.setText(zhidemai.getTitle());
        item.zan.setText(String.valueOf(zhidemai.getLikeCount()));
        item.cai.setText(String.valueOf(zhidemai.getUnlikeCount()));
        item.name.setText(zhidemai.getUserName());
        item.info.setText(zhidemai.getIntroduction());

        // Replaced on each bind so the listener captures this position's entry; the cast below
        // needs mContext to be an Activity.
        item.zc_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZhiDeiMaiDetail.class);
                intent.putExtra("id",zhidemai.getId());
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });



        return view;
    }

    /**
     * Stored as the view tag; zd_item_right_layout is sized only at inflation, not on each bind.
     */
    public class zcbean{
        public ImageView img;
        public TextView title;
        public TextView zan;
        public TextView cai;
        public TextView name;
        public TextView info;
        public LinearLayout zc_item_layout;
        public LinearLayout zd_item_right_layout;
    }
}
