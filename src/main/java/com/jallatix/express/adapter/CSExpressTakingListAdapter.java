/*
 * A RecyclerView adapter that turns a list of express.ListBean shipment records into rows built
 * from one item layout. onBindViewHolder reads each record and fills the row: which controls show
 * depends on status, amounts stored in hundredths become two-decimal text, the picture is a loaded
 * URL or a company logo, and a comma-separated sender address is split into name, market, floor,
 * booth and phone. The click listener is passed into each ViewHolder when it is created. Set it
 * before the list creates its rows, because holders made earlier keep the listener they were
 * given.
 */
package com.jallatix.express.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.express.models.MarketType;
import com.jallatix.express.models.express;
import com.jallatix.shopapp.R;
import com.jallatix.utils.StringsUtils;

import java.util.ArrayList;
import java.util.List;

public class CSExpressTakingListAdapter extends RecyclerView.Adapter<com.jallatix.express.adapter.CSExpressTakingListAdapter.ViewHolder> {

    /**
     * getItemCount and onBindViewHolder read this list directly. setData replaces it by reference.
     */
    public List<express.ListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    /**
     * Chooses the view type returned for every position. It starts as single-line mode.
     */
    private boolean mIsLine = true;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    public CSExpressTakingListAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to that
     * list are what the adapter counts and binds.
     */
    public void setData(List<express.ListBean> datas){
        this.datas = datas;
    }

    /**
     * 切换布局
     *
     * @param isLine 是否是单行显示
     */
    public void switchMode(boolean isLine) {
        // Only the flag changes here. Rows already bound keep their type until the RecyclerView
        // asks for view types again.
        mIsLine = isLine;
        Logger logger = Logger.getLogger(this.getClass());
        logger.d("切换 = %s", isLine + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions get the same type at any moment, decided only by mIsLine.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    /**
     * 定义一个点击接口
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onItemSubmitClick(View view, int position);
    }

    @Override
    public com.jallatix.express.adapter.CSExpressTakingListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both branches inflate the same layout with the same listener. The type only keeps line
        // and column holders in separate recycling pools.
        if (viewType == TYPE_LINE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cs_express_item, viewGroup, false);
            return new com.jallatix.express.adapter.CSExpressTakingListAdapter.ViewHolder(v, mItemClickListener);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cs_express_item, viewGroup, false);
            return new com.jallatix.express.adapter.CSExpressTakingListAdapter.ViewHolder(v, mItemClickListener);
        }

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        // Holders capture this value in their constructor, so a listener set later reaches only
        // holders created after it.
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(com.jallatix.express.adapter.CSExpressTakingListAdapter.ViewHolder myViewHolder, int i) {
        express.ListBean data = datas.get(i);
        // A null entry returns before any view is touched, so a recycled holder keeps showing the
        // previous row's content.
        if (data == null)
            return;
        myViewHolder.weight.setText(data.getWeight());

        myViewHolder.vip.setText(data.getVip());
        myViewHolder.countsize.setText(data.getSendCount());
        myViewHolder.custom_name.setText("市场专员：" + data.getShopCustomer());
        myViewHolder.custom_phone.setText(data.getShopCustomerTel());

        // Status "1" hides the submit button and the tracking block, "2" to "4" show the tracking
        // number, fee and payment text, and "0" shows only the submit button. Any other status
        // leaves these visibilities as the recycled holder had them.
        if (data.getStatus().equals("1")) {
            myViewHolder.submit.setVisibility(View.GONE);
            myViewHolder.express_item_no_layout.setVisibility(View.GONE);
        } else if (data.getStatus().equals("2") || data.getStatus().equals("3") || data.getStatus().equals("4")) {
            myViewHolder.submit.setVisibility(View.GONE);
            myViewHolder.express_item_no_layout.setVisibility(View.VISIBLE);
            myViewHolder.barno.setText(data.getTrackingNo());
            // The fee string is in hundredths: "1250" becomes 1250 / 100.00 = 12.50 and is shown
            // as "12.50".
            myViewHolder.money.setText(String.format("%.2f", Double.valueOf(data.getFee()) / 100.00));
            // Only status "4" counts as paid; "2" and "3" show the unpaid text.
            if(data.getStatus().equals("4")){
                myViewHolder.paytype.setText("已付款");
            }else{
                myViewHolder.paytype.setText("未付款");
            }
        } else if (data.getStatus().equals("0")) {
            myViewHolder.submit.setVisibility(View.VISIBLE);
            myViewHolder.express_item_no_layout.setVisibility(View.GONE);
        }

        // Uses the same hundredths conversion: an expressPrice of "850" is shown as the estimate
        // text around "8.50".
        myViewHolder.time.setText("预估运费" + String.format("%.2f", Double.valueOf(data.getExpressPrice()) / 100.00) + "元");

        // The separator must be found after the first character, so a picUrl starting with "###"
        // falls through to the company logos. For "A###B", pic[1] is "B" and is loaded as the
        // image. For "A###", split drops the trailing empty part, pic[1] throws, and the catch
        // shows the default icon.
        if (data.getPicUrl() != null && data.getPicUrl().indexOf("###") > 0) {
            try {
                String[] pic = data.getPicUrl().split("###");
                Glide.with(mContext).load(pic[1]).placeholder(R.mipmap.kuaidi).into(myViewHolder.img);
            } catch (Exception e) {
                myViewHolder.img.setImageResource(R.mipmap.kuaidi);
            }
        } else {
            // Without a usable picUrl the icon is chosen by company code. Unknown codes get the
            // generic icon.
            if (data.getExpessCompany().equals("shunfeng")) {
                myViewHolder.img.setImageResource(R.mipmap.shunfeng);
            } else if (data.getExpessCompany().equals("zhongtong")) {
                myViewHolder.img.setImageResource(R.mipmap.zhongtong);
            } else if (data.getExpessCompany().equals("shentong")) {
                myViewHolder.img.setImageResource(R.mipmap.shentong);
            } else if (data.getExpessCompany().equals("yunda")) {
                myViewHolder.img.setImageResource(R.mipmap.yunda);
            } else {
                myViewHolder.img.setImageResource(R.mipmap.kuaidi);
            }

        }

        try {
            // The sender address is split on commas. One part fills only the name and clears the
            // other four fields, so nothing stale from recycling remains. Five parts map in order
            // to name, market, floor, booth and phone.
            String[] splitsender_address = data.getSenderAddress().split(",");
            if(splitsender_address.length==1){
                myViewHolder.recive.setText(splitsender_address[0]);
                myViewHolder.phone.setText("");
                myViewHolder.market.setText("");
                myViewHolder.floor.setText("");
                myViewHolder.boothno.setText("");
            }else if (splitsender_address.length == 5) {
                myViewHolder.recive.setText(splitsender_address[0]);
                myViewHolder.phone.setText(splitsender_address[4]);
                // A numeric market part is looked up through MarketType.getName. Any other text is
                // shown as it is.
                if(StringsUtils.isNumeric(splitsender_address[1])){
                    myViewHolder.market.setText(MarketType.getName(Integer.valueOf(splitsender_address[1])));
                }else{
                    myViewHolder.market.setText(splitsender_address[1]);
                }
                // indexOf > 0 means the floor marker counts only after the first character. "3层"
                // is kept, while "2" becomes "2楼".
                if (splitsender_address[2].indexOf("楼") > 0 || splitsender_address[2].indexOf("层") > 0) {
                    myViewHolder.floor.setText(splitsender_address[2]);
                } else {
                    myViewHolder.floor.setText(splitsender_address[2] + "楼");
                }
                myViewHolder.boothno.setText(splitsender_address[3]);
            }else{
                // For any other count the phone is the last part and parts 1 to 3 are used as
                // above. With four parts, "a,b,c,d" puts "d" in both phone and booth. With two or
                // three parts, reading a missing index throws partway through: fields set before
                // that keep their new text, later ones keep recycled text, and the catch replaces
                // the name with the raw address.
                myViewHolder.recive.setText(splitsender_address[0]);
                myViewHolder.phone.setText(splitsender_address[splitsender_address.length-1]);
                if(StringsUtils.isNumeric(splitsender_address[1])){
                    myViewHolder.market.setText(MarketType.getName(Integer.valueOf(splitsender_address[1])));
                }else{
                    myViewHolder.market.setText(splitsender_address[1]);
                }
                if (splitsender_address[2].indexOf("楼") > 0 || splitsender_address[2].indexOf("层") > 0) {
                    myViewHolder.floor.setText(splitsender_address[2]);
                } else {
                    myViewHolder.floor.setText(splitsender_address[2] + "楼");
                }
                myViewHolder.boothno.setText(splitsender_address[3]);
            }
        } catch (Exception ex) {
            myViewHolder.recive.setText(data.getSenderAddress());
        }
        //country: 9 国际快递
        myViewHolder.express_item_style.setVisibility(View.GONE);
        myViewHolder.express_item_style2.setVisibility(View.VISIBLE);
        // Country "9" always shows the international label. Otherwise the text before "###" in
        // picUrl becomes the type label, and without a separator the domestic label is shown.
        if (data.getCountry().equals("9")) {
            myViewHolder.express_item_style2.setText(Html.fromHtml("国际快递"));
        } else if (data.getPicUrl() != null && data.getPicUrl().indexOf("###") > 0) {
            try {
                String[] pic = data.getPicUrl().split("###");
                myViewHolder.express_item_style2.setText(pic[0]);
            } catch (Exception e) {
                myViewHolder.express_item_style2.setText("国内快递");
            }
        } else {
            myViewHolder.express_item_style2.setText("国内快递");
        }
        myViewHolder.address.setText(data.getRemark());
        // Built from the market, floor and booth texts just set above, so it depends on the
        // address parsing having run first. It joins them with marketDoor and marketStreet and no
        // separators.
        myViewHolder.new_address.setText(myViewHolder.market.getText().toString() + data.getMarketDoor() + myViewHolder.floor.getText().toString() + data.getMarketStreet() + myViewHolder.boothno.getText().toString());

        // These receiver views are filled on every bind, but the ViewHolder constructor hides
        // their container and the address view, and nothing here shows them again.
        myViewHolder.send_express_send_shou_address.setText("地址：" + data.getAddress());
        myViewHolder.send_express_shou_name.setText("收件人:\t" + data.getReceiveName());
        myViewHolder.send_express_send_shou_phone.setText(data.getMobile());

        myViewHolder.express_item_bianhao.setText("编号：" + data.getId());

        // createTime is expected as yyyyMMddHHmmss and is displayed with dashes, a space and
        // colons as separators.
        String createtime = DateUtils.parseToStrDate(data.getCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
        myViewHolder.express_item_createtime.setText(createtime);

        // telAppoint "3" is labelled website and "4" self-delivered. Every other value, including
        // unknown ones, is labelled APP.
        if(data.getTelAppoint().equals("3")){
            myViewHolder.express_cs_item_where.setText("来源：网站");
        }else if(data.getTelAppoint().equals("4")){
            myViewHolder.express_cs_item_where.setText("来源：自送");
        }else{
            myViewHolder.express_cs_item_where.setText("来源：APP");
        }

        // An empty commodity clears the text so a recycled row does not keep the previous goods
        // label.
        if(data.getCommodity().length()>0){
            myViewHolder.express_cs_item_commodity.setText("托寄物：" + data.getCommodity());
        }else{
            myViewHolder.express_cs_item_commodity.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up every child view once per inflated row, hides the receiver views and wires the two
     * click callbacks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;

        public ImageView img;
        public TextView express_item_style;
        public TextView express_item_style2;
        public TextView recive;
        public TextView weight;
        public TextView phone;
        public TextView express_cs_item_where;
        public TextView express_cs_item_commodity;
        public TextView address;
        public TextView submit;
        public TextView boothno;
        public TextView floor;
        public TextView market;
        public TextView time;
        public TextView vip;
        public TextView countsize;
        public TextView express_item_createtime;
        public TextView express_item_bianhao;
        public RelativeLayout express_item_layout;
        public TextView barno;
        public TextView money;
        public TextView custom_name;
        public TextView custom_phone;
        public LinearLayout express_item_no_layout;

        public TextView new_address;
        public TextView paytype;

        public TextView send_express_shou_name;
        public TextView send_express_send_shou_address;
        public TextView send_express_send_shou_phone;
        public LinearLayout send_express_shou_layout;

        /**
         * The listener can be null, and each click handler then does nothing.
         */
        public ViewHolder(View itemView, MyItemClickListener onItemClickListener) {
            super(itemView);
            this.mListener = onItemClickListener;
            img = (ImageView) itemView.findViewById(R.id.express_item_img);
            express_item_style = (TextView) itemView.findViewById(R.id.express_item_style);
            express_item_style2 = (TextView) itemView.findViewById(R.id.express_item_style2);
            weight = (TextView) itemView.findViewById(R.id.express_item_weight);
            phone = (TextView) itemView.findViewById(R.id.express_item_phone);
            express_cs_item_where = (TextView) itemView.findViewById(R.id.express_cs_item_where);
            express_cs_item_commodity = (TextView) itemView.findViewById(R.id.express_cs_item_commodity);
            recive = (TextView) itemView.findViewById(R.id.express_item_recive);
            address = (TextView) itemView.findViewById(R.id.express_item_address);
            submit = (TextView) itemView.findViewById(R.id.express_item_submit);
            boothno = (TextView) itemView.findViewById(R.id.express_item_boothno);
            floor = (TextView) itemView.findViewById(R.id.express_item_floor);
            market = (TextView) itemView.findViewById(R.id.express_item_market);
            time = (TextView) itemView.findViewById(R.id.express_item_time);
            vip = (TextView) itemView.findViewById(R.id.express_item_vip);
            countsize = (TextView) itemView.findViewById(R.id.express_item_count);
            express_item_createtime = (TextView) itemView.findViewById(R.id.express_item_createtime);
            express_item_bianhao = (TextView) itemView.findViewById(R.id.express_item_bianhao);
            barno = (TextView) itemView.findViewById(R.id.express_item_no);
            money = (TextView) itemView.findViewById(R.id.express_item_pay);
            custom_name = (TextView) itemView.findViewById(R.id.send_express_ji_custom_name);
            custom_phone = (TextView) itemView.findViewById(R.id.send_express_ji_custom_phone);
            new_address = (TextView) itemView.findViewById(R.id.express_item_new_address);
            paytype = (TextView) itemView.findViewById(R.id.express_item_paytype);

            send_express_send_shou_address = (TextView) itemView.findViewById(R.id.send_express_send_shou_address);
            // Bind never changes this visibility, so the address stays hidden for the holder's
            // whole life.
            send_express_send_shou_address.setVisibility(View.GONE);//隐藏收件人地址
            send_express_shou_name = (TextView) itemView.findViewById(R.id.send_express_shou_name);
            send_express_send_shou_phone = (TextView) itemView.findViewById(R.id.send_express_send_shou_phone);
            express_item_no_layout = (LinearLayout) itemView.findViewById(R.id.express_item_no_layout);
            send_express_shou_layout = (LinearLayout) itemView.findViewById(R.id.send_express_shou_layout);
            send_express_shou_layout.setVisibility(View.GONE);//隐藏收件人
            express_item_layout = (RelativeLayout) itemView.findViewById(R.id.express_item_layout);

            // The submit button has its own click handler. A tap on it reports onItemSubmitClick
            // with the holder's position at click time, not onItemClick.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemSubmitClick(v, getLayoutPosition());
                    }
                }
            });
            // A tap elsewhere on the row reports onItemClick. getLayoutPosition is read when the
            // click happens, so it follows the row even after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

}
