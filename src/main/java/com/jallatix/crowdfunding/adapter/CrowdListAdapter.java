/*
 * Fills RecyclerView rows for crowdfunding products: a picture loaded through xUtils with a shared
 * loading and failure drawable, a title, a status badge and an overlay chosen from the product's
 * status string, a remaining-days or starting-days line rendered from coloured HTML, and money and
 * progress figures scaled from raw numeric strings. The caller supplies the product list with
 * setDatas and a MyItemClickListener with setOnItemClickListener before rows are created, because
 * each ViewHolder keeps the listener it was built with. Row taps report the tapped holder's layout
 * position. The line/column flag only changes the reported view type, and both types inflate one
 * layout.
 */
package com.jallatix.crowdfunding.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.crowdfunding.model.crowdfuningModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CrowdListAdapter extends RecyclerView.Adapter<CrowdListAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    private Context mContext;
    /**
     * Built once in the constructor and reused for every image bind, so all rows share the same
     * loading and failure drawable.
     */
    ImageOptions imageOptions;
    public List<crowdfuningModel.CrowdfundingProductListBean> datas = new ArrayList<>();

    private MyItemClickListener mItemClickListener;
    private boolean mIsLine = true;

    public CrowdListAdapter(Context context) {
        this.mContext = context;
        imageOptions = new ImageOptions
                .Builder()
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .build();
    }

    public void setDatas(List<crowdfuningModel.CrowdfundingProductListBean> list) {
        // Stores the caller's list reference, not a copy; getItemCount and onBindViewHolder read
        // whatever that list holds when they are called.
        this.datas = list;
    }

    /** 切换单行/多列显示模式 */
    public void switchMode(boolean isline) {
        mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the flag switches all rows at once; TYPE_LINE is
        // the default because mIsLine starts true.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both types inflate crowdfunding_adapter_item, and the listener current at this moment is
        // handed to the new holder and stays with it.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crowdfunding_adapter_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crowdfunding_adapter_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
        void onItemShowWebClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        crowdfuningModel.CrowdfundingProductListBean express = datas.get(position);

        // The picture path goes through MyString.toSelecctImagPath before binding; while it loads,
        // and if loading fails, the shared default drawable shows.
        x.image().bind(viewHolder.adapter_crowd_img, MyString.toSelecctImagPath(express.getPicture()), imageOptions);

        // Cleared first because holders are recycled: without this, a row could keep the day text
        // of the item the holder showed before.
        viewHolder.adapter_crowd_day.setText("");
        // Status "3" shows the bare title with no badge and no overlay; every branch below sets
        // badge and overlay visibility explicitly so a recycled holder does not carry over a
        // previous row's state.
        if(express.getCrowdfundingStatus().equals("3")){
            viewHolder.adapter_crowd_type.setVisibility(View.GONE);
            viewHolder.adapter_crowd_zhezhao.setVisibility(View.GONE);
            viewHolder.adapter_crowd_name.setText(express.getTitle());
        }else{
            if(express.getCrowdfundingStatus().equals("1")){
                viewHolder.adapter_crowd_type.setVisibility(View.VISIBLE);
                viewHolder.adapter_crowd_type.setText("众筹中");
                viewHolder.adapter_crowd_zhezhao.setVisibility(View.GONE);

                // While the badge is shown, the title gets leading tabs: sixteen when the screen
                // width is above 1080, eleven otherwise, so a width of exactly 1080 takes the
                // shorter prefix.
                if(ScreenUtils.getScreenWidth(mContext)>1080){
                    String str="\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
                    viewHolder.adapter_crowd_name.setText(str+express.getTitle());
                }else{
                    String str="\t\t\t\t\t\t\t\t\t\t\t";
                    viewHolder.adapter_crowd_name.setText(str+express.getTitle());
                }

                String listStr="";

                // A positive count from DateUtil.getTimeCha renders as grey text around an orange
                // number, e.g. 5 gives "剩余5天"; zero or less shows the orange "即将结束" instead.
                long lastDays= DateUtil.getTimeCha(express.getEndTime());

                if(lastDays>0){
                    listStr= "<font   color=\"#727172\">剩余</font><font  color=\"#fe6c0c\">"+lastDays+"</font><font   color=\"#727172\">天</font>";
                }else{
                    listStr= "<font  color=\"#fe6c0c\">即将结束</font>";
                }
                // adapter_crowd_day is set only for statuses 1, 2 and 0. For other statuses it
                // stays empty, as it is cleared before the status checks.
                viewHolder.adapter_crowd_day.setText(Html.fromHtml(listStr));

            }else{
                if(express.getCrowdfundingStatus().equals("2")){
                    viewHolder.adapter_crowd_type.setVisibility(View.VISIBLE);
                    viewHolder.adapter_crowd_type.setText("众筹结束");
                    // Status "2" is the only one that shows the overlay, together with the "众筹结束"
                    // badge and a fixed "已经结束" day line.
                    viewHolder.adapter_crowd_zhezhao.setVisibility(View.VISIBLE);

                    if(ScreenUtils.getScreenWidth(mContext)>1080){
                        String str="\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
                        viewHolder.adapter_crowd_name.setText(str+express.getTitle());
                    }else{
                        String str="\t\t\t\t\t\t\t\t\t\t\t";
                        viewHolder.adapter_crowd_name.setText(str+express.getTitle());
                    }

                    String listStr="";
                    listStr= "<font  color=\"#fe6c0c\">已经结束</font>";
                    viewHolder.adapter_crowd_day.setText(Html.fromHtml(listStr));
                }else{
                    if(express.getCrowdfundingStatus().equals("0")){
                        viewHolder.adapter_crowd_type.setVisibility(View.VISIBLE);
                        viewHolder.adapter_crowd_type.setText("预告");
                        viewHolder.adapter_crowd_zhezhao.setVisibility(View.GONE);
                        if(ScreenUtils.getScreenWidth(mContext)>1080){
                            String str="\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
                            viewHolder.adapter_crowd_name.setText(str+express.getTitle());
                        }else{
                            String str="\t\t\t\t\t\t\t\t\t\t\t";
                            viewHolder.adapter_crowd_name.setText(str+express.getTitle());
                        }

                        String listStr="";
                        // For status "0", the day line counts toward the start time through
                        // getTimeChaZC with false; a positive result such as 3 shows "3天后开始",
                        // otherwise "即将开始".
                        long startdays=DateUtil.getTimeChaZC(express.getStartTime(),false);
                        if(startdays>0){
                            listStr= "<font  color=\"#fe6c0c\">"+startdays+"</font><font   color=\"#727172\">天后开始</font>";
                        }else{
                            listStr= "<font  color=\"#fe6c0c\">即将开始</font>";
                        }
                        viewHolder.adapter_crowd_day.setText(Html.fromHtml(listStr));
                    }else{
                        // Any status other than "0" to "3" is shown like status "3": no badge, no
                        // overlay, an unpadded title and an empty day line.
                        viewHolder.adapter_crowd_type.setVisibility(View.GONE);
                        viewHolder.adapter_crowd_zhezhao.setVisibility(View.GONE);
                        viewHolder.adapter_crowd_name.setText(express.getTitle());
                    }
                }
            }
        }

        // The price string is parsed, divided by 100 and printed with two decimals, e.g. "1999"
        // gives "19.99"; a non-numeric string makes Double.valueOf throw NumberFormatException.
        viewHolder.adapter_crowd_price.setText(String.format("%.2f",(Double.valueOf(express.getPrice()).doubleValue()/100)));
        viewHolder.adapter_crowd_metric.setText(express.getMetric());
        viewHolder.adapter_crowd_metric1.setText(express.getMetric());

        viewHolder.adapter_crowd_count.setText(express.getStartNum());

        // Target and raised amounts use the same divide-by-100, two-decimal format as the price.
        viewHolder.adapter_crowd_mubiao.setText(String.format("%.2f",(Double.valueOf(express.getAmount()).doubleValue()/100)));
        viewHolder.adapter_crowd_yichou.setText(String.format("%.2f",(Double.valueOf(express.getCrowdfunding()).doubleValue()/100)));

        // Progress divides the raw raised amount by the raw target, so the 100 scaling cancels;
        // e.g. 2500 over 10000 is 0.25, shown as "25.00" with no percent sign.
        double platfrom=Double.valueOf(express.getCrowdfunding())/Double.valueOf(express.getAmount());

        viewHolder.adapter_crowd_jindu.setText(String.format("%.2f",platfrom*100));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView adapter_crowd_name,adapter_crowd_day,adapter_crowd_mubiao,adapter_crowd_yichou,
        adapter_crowd_zhezhaoname,adapter_crowd_price,adapter_crowd_metric,adapter_crowd_metric1;

        public TextView adapter_crowd_type,adapter_crowd_count,adapter_crowd_jindu;

        public ImageView adapter_crowd_img;

        public LinearLayout adapter_crowd_zhezhao;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            adapter_crowd_img = (ImageView)view.findViewById(R.id.adapter_crowd_img);
            adapter_crowd_name = (TextView) view.findViewById(R.id.adapter_crowd_name);
            adapter_crowd_type = (TextView) view.findViewById(R.id.adapter_crowd_type);
            adapter_crowd_price = (TextView) view.findViewById(R.id.adapter_crowd_price);
            adapter_crowd_count = (TextView) view.findViewById(R.id.adapter_crowd_count);
            adapter_crowd_day = (TextView) view.findViewById(R.id.adapter_crowd_day);
            adapter_crowd_mubiao = (TextView) view.findViewById(R.id.adapter_crowd_mubiao);
            adapter_crowd_yichou = (TextView) view.findViewById(R.id.adapter_crowd_yichou);
            adapter_crowd_jindu = (TextView) view.findViewById(R.id.adapter_crowd_jindu);
            adapter_crowd_zhezhao = (LinearLayout) view.findViewById(R.id.adapter_crowd_zhezhao);
            adapter_crowd_zhezhaoname = (TextView) view.findViewById(R.id.adapter_crowd_zhezhaoname);
            adapter_crowd_metric = (TextView) view.findViewById(R.id.adapter_crowd_metric);
            adapter_crowd_metric1 = (TextView) view.findViewById(R.id.adapter_crowd_metric1);



            // The click handler is always attached and checks for a listener at tap time; that
            // listener is the one captured when this holder was created, and the position reported
            // is getLayoutPosition at the moment of the tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view, getLayoutPosition());
                    }

                }
            });


        }
    }

}
