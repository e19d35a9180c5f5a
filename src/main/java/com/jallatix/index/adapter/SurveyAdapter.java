/*
 * Shows a grid of picked images from a list of strings. The entry "add" draws an upload button,
 * and any other entry is read as a local file path. Each holder sizes its cell as a square from
 * the screen width. It reports taps on the cell and on its delete icon to the listener it received
 * at creation, using the layout position.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.ViewHolder> {
    /**
     * setData turns null into an empty list, so getItemCount can always call size().
     */
    public List<String> datas = new ArrayList<>();
    private Context mContext;
    // 点击事件接口
    private MyItemClickListener mItemClickListener;


    public SurveyAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setData(List<String> list) {
        datas = list;
        if (list == null) {
            datas = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.survey_image_item_layout, null, false);
        return new ViewHolder(view, mItemClickListener);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(MyItemClickListener mLisener) {
        mItemClickListener = mLisener;
    }

    /**
     * 点击事件回调接口
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
        void onItemDeleteClick(View view, int postion);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // A null entry returns early and leaves whatever the recycled holder last showed.
        String path = datas.get(i);
        if (path == null) {
            return;
        }
        if (path.equals("add")) {//添加按钮
            Glide.with(mContext).load(R.mipmap.boss_img_upload).into(viewHolder.image);
            viewHolder.iv_delete.setVisibility(View.GONE);
        } else {//图片
            Glide.with(mContext)
                    .load("file://" + path)
                    .placeholder(R.color.backgroundfont)
                    .error(R.drawable.default_pic_loading)
                    .into(viewHolder.image);
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView iv_delete;
        private FrameLayout more_liner;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            image = (ImageView) view.findViewById(com.taobao.accs.R.id.image);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            more_liner = (FrameLayout) view.findViewById(R.id.more_liner);
            // Three columns share the screen width less 105 dp. On a 1080 px screen where 105 dp
            // is 315 px, each cell is (1080 - 315) / 3 = 255 px square, and integer division drops
            // any remainder.
            int width = (ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(mContext, 105)) / 3;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            more_liner.setLayoutParams(layoutParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (mListener!=null) {
                            mListener.onItemClick(v, getLayoutPosition());
                        }
                }
            });

            // The caller receives the position of the entry to remove; the adapter does not remove
            // it itself.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null) {
                        mListener.onItemDeleteClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
