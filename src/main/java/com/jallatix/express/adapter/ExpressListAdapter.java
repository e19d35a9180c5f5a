/*
 * Binds a list of express orders to RecyclerView rows. Each row shows weight, estimated cost,
 * address, a logo, the receiver, the pickup courier, payment status with action buttons, the order
 * number, creation time, source and landline. setData replaces the backing list, and
 * setOnItemClickListener stores the callback that onCreateViewHolder hands to each new ViewHolder.
 * The ViewHolder forwards row taps, checkbox changes, the pay and both evaluate buttons (all three
 * through onBuClick) and the logistics button to that callback with the row's current layout
 * position. onBindViewHolder sets visibility and text per status on each bind, because holders are
 * recycled between orders.
 */
package com.jallatix.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.express.models.express;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ExpressListAdapter extends RecyclerView.Adapter<ExpressListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Backing list read by getItemCount and onBindViewHolder; it is public, so callers can reach
     * it directly, and setData never leaves it null.
     */
    public List<express.ListBean> datas = new ArrayList<>();


    ImageOptions imageOptions;

    /**
     * Keeps the context for the Glide loads in onBindViewHolder.
     */
    public ExpressListAdapter(Context context) {
        mContext = context;


    }

    /**
     * Replaces the list by reference without notifying the adapter, so the caller must notify
     * afterwards; null becomes an empty list so getItemCount returns 0.
     */
    public void setData(List<express.ListBean> datas) {
        this.datas = datas;
        if (datas == null) {
            this.datas = new ArrayList<>();
        }
    }

    /**
     * true 为一行显示 false 为多行显示
     */
    private boolean mIsLine = true;

    /**
     * Only flips the flag read by getItemViewType; rows already on screen keep their holders until
     * the adapter is notified.
     */
    public void switchMode(boolean isline) {
        mIsLine = isline;
        Logger.getLogger(this.getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    /**
     * View type keys returned by getItemViewType: 1 in single-line mode, 0 otherwise.
     */
    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ExpressListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both branches inflate the same row layout, so the two view types differ only as separate
        // recycling pools.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_item, viewGroup, false);
            // The holder captures the listener as it is at this moment, so setOnItemClickListener
            // must run before holders are created or those holders keep the earlier value.
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    /**
     * Callback handed to each ViewHolder at creation; null until setOnItemClickListener is called.
     */
    private ExpressListAdapter.MyItemClickListener mItemClickListener;

    /**
     * Looks up every row view once and wires the row, checkbox and button handlers to the listener
     * passed in.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ywg_count_layout;
        private TextView express_item_ywg_today_count;
        private Button express_topay;
        private Button express_evaluate;
        private Button express_evaluate_kudi;
        private Button express_logistics;
        private MyItemClickListener mListener;
        public ImageView img;
        public TextView weight, recive, address, getuser, time, money, express_item_where, paytype, express_item_guhua;
        public TextView express_item_bianhao, express_item_createtime;
        public CheckBox express_item_checkbox;
        public LinearLayout express_item_no_layout;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            ywg_count_layout = (LinearLayout) view.findViewById(R.id.ywg_count_layout);
            express_item_ywg_today_count = (TextView) view.findViewById(R.id.express_item_ywg_today_count);
            express_topay = (Button) view.findViewById(R.id.express_topay);
            express_evaluate = (Button) view.findViewById(R.id.express_evaluate);
            express_evaluate_kudi = (Button) view.findViewById(R.id.express_evaluate_kudi);
            express_logistics = (Button) view.findViewById(R.id.express_logistics);
            mListener = listener;
            img = (ImageView) view.findViewById(R.id.express_item_img);
            weight = (TextView) view.findViewById(R.id.express_item_weight);
            recive = (TextView) view.findViewById(R.id.express_item_recive);
            express_item_guhua = (TextView) view.findViewById(R.id.express_item_guhua);
            address = (TextView) view.findViewById(R.id.express_item_address);
            getuser = (TextView) view.findViewById(R.id.express_item_getuser);
            express_item_createtime = (TextView) view.findViewById(R.id.express_item_createtime);
            express_item_bianhao = (TextView) view.findViewById(R.id.express_item_bianhao);
            time = (TextView) view.findViewById(R.id.express_item_time);
            money = (TextView) view.findViewById(R.id.express_item_pay);
            express_item_where = (TextView) view.findViewById(R.id.express_item_where);
            express_item_checkbox = (CheckBox) view.findViewById(R.id.express_item_checkbox);
            paytype = (TextView) view.findViewById(R.id.express_item_paytype);
            express_item_no_layout = (LinearLayout) view.findViewById(R.id.express_item_no_layout);
            // getLayoutPosition is read at click time, so a recycled holder reports the row it
            // currently shows, not the one it was first bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            // This also fires when onBindViewHolder calls setChecked and the stored flag differs
            // from the box, so the listener hears bind-time changes as well as user taps.
            express_item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (mListener != null) {
                        mListener.onCheckedChanged(getLayoutPosition(), b);
                    }
                }
            });

            // The pay button and both evaluate buttons share onBuClick; the listener tells them
            // apart by the view it receives.
            express_topay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onBuClick(v, getLayoutPosition());
                }
            });

            express_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onBuClick(v, getLayoutPosition());
                }
            });

            express_evaluate_kudi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onBuClick(v, getLayoutPosition());
                }
            });

            // Logistics has its own callback, onLogisticsClick.
            express_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onLogisticsClick(v, getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(ExpressListAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Every callback receives the holder's layout position, which indexes datas.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
        public void onBuClick(View view, int postion);
        public void onLogisticsClick(View view, int postion);
        public void onCheckedChanged(int postion, boolean b);
    }

    @Override
    public void onBindViewHolder(ExpressListAdapter.ViewHolder viewHolder, int arg1) {
        // A null entry returns early, leaving the holder with whatever the previous item bound.
        final express.ListBean cat = datas.get(arg1);
        if (cat == null) {
            return;
        }
        viewHolder.weight.setText(cat.getWeight());
        // The price is stored in hundredths: a value of 1250 becomes 1250 / 100 = 12.50, shown
        // with two decimals.
        viewHolder.time.setText("预估运费" + String.format("%.2f", (Double) (Double.valueOf(cat.getExpressPrice()) / 100d)) + "元");
        // Joins state, city, district and street with single spaces; a null part appears as the
        // text "null" through string concatenation.
        viewHolder.address.setText(cat.getState()+" "+cat.getCity()+" "+cat.getDistrict()+" "+cat.getAddress());

        // A picture URL is used only when "###" appears after position 0; the loaded address is
        // the segment after the first separator, e.g. "a###b" loads "b".
        if (cat.getPicUrl() != null && cat.getPicUrl().indexOf("###") > 0) {
            // If nothing follows the separator, as in "a###", split drops the trailing empty part,
            // dataset[1] throws, and the catch shows the generic logo.
            try {
                String[] dataset = cat.getPicUrl().split("###");
                Glide.with(mContext)//上下文
                        .load(dataset[1])//图片路劲，可以是assets下的图片，可以是网络路劲，也可以是sd卡图片
                        .placeholder(R.mipmap.kuaidi)//图片没加在出来之前显示的图片
                        .into(viewHolder.img);//显示的ImageView
            } catch (Exception e) {
                viewHolder.img.setImageResource(R.mipmap.kuaidi);
            }
        } else {
            // Without a usable picture URL the logo is chosen by company code, with the generic
            // courier image for any code not listed.
            if (cat.getExpessCompany().equals("shunfeng")) {
                viewHolder.img.setImageResource(R.mipmap.shunfeng);
            } else if (cat.getExpessCompany().equals("zhongtong")) {
                viewHolder.img.setImageResource(R.mipmap.zhongtong);
            } else if (cat.getExpessCompany().equals("shentong")) {
                viewHolder.img.setImageResource(R.mipmap.shentong);
            } else if (cat.getExpessCompany().equals("yunda")) {
                viewHolder.img.setImageResource(R.mipmap.yunda);
            } else {
                viewHolder.img.setImageResource(R.mipmap.kuaidi);
            }
        }

        // An empty mobile shows only the receiver name; otherwise the number is appended in
        // parentheses.
        if (cat.getMobile().length() == 0) {
            viewHolder.recive.setText(cat.getReceiveName());
        } else {
            viewHolder.recive.setText(cat.getReceiveName() + " (" + cat.getMobile() + ")");
        }

        // The customer name wins over the customer mobile; with neither present the row shows the
        // waiting-for-pickup text.
        if (cat.getCustomerName() != null && cat.getCustomerName().length() > 0) {
            viewHolder.getuser.setText("揽件人：" + cat.getCustomerName());
        } else if (cat.getCustomerMobile() != null && cat.getCustomerMobile().length() > 0) {
            viewHolder.getuser.setText("揽件人：" + cat.getCustomerMobile());
        } else {
            viewHolder.getuser.setText("等待接单...");
        }

        // The count block shows only for rows with a non-empty order id whose status is not "5".
        if (cat.getOrderId().length() > 0 && !cat.getStatus().equals("5")) {
            viewHolder.ywg_count_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ywg_count_layout.setVisibility(View.GONE);
        }

        // Status "0"/"1" hides all actions and the amount block. A status other than 0, 1, 2, 3, 4
        // or 7 hides them the same way, so a recycled row never keeps the previous order's buttons.
        if (cat.getStatus().equals("1") || cat.getStatus().equals("0")) {
            viewHolder.express_item_no_layout.setVisibility(View.GONE);
            viewHolder.express_topay.setVisibility(View.GONE);
            viewHolder.express_evaluate.setVisibility(View.GONE);
            viewHolder.express_evaluate_kudi.setVisibility(View.GONE);
            viewHolder.express_logistics.setVisibility(View.GONE);
        } else if (cat.getStatus().equals("2") || cat.getStatus().equals("3")) {
            // Statuses 2 and 3 label the row as unpaid in orange, show logistics, and hide both
            // evaluate buttons and the checkbox.
            viewHolder.paytype.setText("未支付");
            // The pay button needs a fee that is present and not exactly the string "0"; a value
            // such as "0.00" would still show it.
            if (cat.getFee() == null || "0".equals(cat.getFee())) {
                viewHolder.express_topay.setVisibility(View.GONE);
            } else {
                viewHolder.express_topay.setVisibility(View.VISIBLE);
            }
            viewHolder.express_evaluate.setVisibility(View.GONE);
            viewHolder.express_evaluate_kudi.setVisibility(View.GONE);
            viewHolder.express_logistics.setVisibility(View.VISIBLE);
            viewHolder.paytype.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            viewHolder.express_item_checkbox.setVisibility(View.GONE);
            // The checkbox is hidden in this state but still mirrors the item's isCheck flag.
            if (cat.isCheck()) {
                viewHolder.express_item_checkbox.setChecked(true);
            } else {
                viewHolder.express_item_checkbox.setChecked(false);
            }

            viewHolder.express_item_no_layout.setVisibility(View.VISIBLE);
            // The fee is in hundredths like the price above: "350" shows as 3.50, and a null fee
            // shows as empty text.
            viewHolder.money.setText(cat.getFee() == null ? "" : String.format("%.2f", (Double) (Double.valueOf(cat.getFee()) / 100d)));
        } else if (cat.getStatus().equals("7")) {
            // Status 7 binds the same way as 2 and 3, but with the cash-on-delivery label.
            viewHolder.paytype.setText("到付");

            if (cat.getFee() == null || "0".equals(cat.getFee())) {
                viewHolder.express_topay.setVisibility(View.GONE);
            } else {
                viewHolder.express_topay.setVisibility(View.VISIBLE);
            }
            viewHolder.express_evaluate.setVisibility(View.GONE);
            viewHolder.express_evaluate_kudi.setVisibility(View.GONE);
            viewHolder.express_logistics.setVisibility(View.VISIBLE);
            viewHolder.paytype.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            viewHolder.express_item_checkbox.setVisibility(View.GONE);
            if (cat.isCheck()) {
                viewHolder.express_item_checkbox.setChecked(true);
            } else {
                viewHolder.express_item_checkbox.setChecked(false);
            }
            viewHolder.express_item_no_layout.setVisibility(View.VISIBLE);
            viewHolder.money.setText(cat.getFee() == null ? "" : String.format("%.2f", (Double) (Double.valueOf(cat.getFee()) / 100d)));
        } else if (cat.getStatus().equals("4")) {
            // Status 4 is paid: payType "0" is labelled user-paid, "3" auto-paid, and any other
            // value paid by staff, all in green.
            if (cat.getPayType().equals("0")) {
                viewHolder.paytype.setText("已支付(用户支付)");
                viewHolder.paytype.setTextColor(ContextCompat.getColor(x.app(), R.color.greenfont));
            } else if (cat.getPayType().equals("3")) {
                viewHolder.paytype.setText("已支付(自动支付)");
                viewHolder.paytype.setTextColor(ContextCompat.getColor(x.app(), R.color.greenfont));
            } else {
                viewHolder.paytype.setText("已支付(工作人员代付)");
                viewHolder.paytype.setTextColor(ContextCompat.getColor(x.app(), R.color.greenfont));
            }

            viewHolder.express_item_checkbox.setVisibility(View.GONE);
            viewHolder.money.setText(cat.getFee() == null ? "" : String.format("%.2f", (Double) (Double.valueOf(cat.getFee()) / 100d)));
            viewHolder.express_item_no_layout.setVisibility(View.VISIBLE);
            viewHolder.express_logistics.setVisibility(View.VISIBLE);
            // A paid order hides the pay button while logistics stays available.
            viewHolder.express_topay.setVisibility(View.GONE);

            // A non-null speed counts as the user review being done, so the review button is
            // hidden.
            if (cat.getSpeed() != null) {//用户评价了
                viewHolder.express_evaluate.setVisibility(View.GONE);
            } else {//用户没有评价
                viewHolder.express_evaluate.setVisibility(View.VISIBLE);
            }

            // The courier review button stays visible until companyScore is non-empty.
            if (cat.getCompanyScore() != null && cat.getCompanyScore().length() > 0) {//物流评价了
                viewHolder.express_evaluate_kudi.setVisibility(View.GONE);
            } else {//物流没有评价
                viewHolder.express_evaluate_kudi.setVisibility(View.VISIBLE);
            }
        } else {
            // The amount and label are cleared as well, so a status outside the listed values
            // never shows the previous order's text.
            viewHolder.money.setText("");
            viewHolder.paytype.setText("");
            viewHolder.express_item_no_layout.setVisibility(View.GONE);
            viewHolder.express_topay.setVisibility(View.GONE);
            viewHolder.express_evaluate.setVisibility(View.GONE);
            viewHolder.express_evaluate_kudi.setVisibility(View.GONE);
            viewHolder.express_logistics.setVisibility(View.GONE);
        }

        viewHolder.express_item_bianhao.setText("编号："+cat.getId());
        // createTime is parsed from the compact yyyyMMddHHmmss form and reformatted with dashes, a
        // space and colons.
        viewHolder.express_item_createtime.setText(DateUtils.parseToStrDate(cat.getCreateTime(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
        // telAppoint "3" marks a website order and "4" a self-delivered one; any other value,
        // including empty, is shown as coming from the APP.
        if (cat.getTelAppoint().equals("3")) {
            viewHolder.express_item_where.setText("来源：网站");
        } else if (cat.getTelAppoint().equals("4")) {
            viewHolder.express_item_where.setText("来源：自送");
        } else {
            viewHolder.express_item_where.setText("来源：APP");
        }

        // The landline row appears only with a non-empty phone, shown with the landline suffix.
        if (cat.getPhone() != null && cat.getPhone().length() > 0) {
            viewHolder.express_item_guhua.setVisibility(View.VISIBLE);
            viewHolder.express_item_guhua.setText(cat.getPhone() + "(固话)");
        } else {
            viewHolder.express_item_guhua.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry in datas, including null ones, which onBindViewHolder skips.
        return datas.size();
    }
}
