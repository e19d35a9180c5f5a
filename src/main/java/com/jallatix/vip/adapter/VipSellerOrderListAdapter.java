/*
 * Shows a seller's VIP order list in a RecyclerView, one card per order, and reports taps on each
 * card back to one MyItemClickListener. setData supplies the orders, and onBindViewHolder turns
 * each order's codes into what the card shows: a payment tag, a status text, an order-source label
 * and which bars and buttons are visible. Each card holds a nested product list that uses its own
 * adapter, and that adapter's item clicks are passed through to the same listener. ViewHolder
 * finds the card's views once and wires its click handlers, which pass the holder's layout
 * position at click time. Holders take the listener when they are created, so
 * setOnItemClickListener has to be called before the first rows are laid out.
 */
package com.jallatix.vip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.buyerorder.adapter.DingdanProductAdapter;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.vip.bean.VipSellerOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class VipSellerOrderListAdapter extends RecyclerView.Adapter<VipSellerOrderListAdapter.ViewHolder> {

    /**
     * Row view types returned by getItemViewType; onCreateViewHolder inflates the same layout for
     * both.
     */
    private static final int TYPE_COL=0;
    private static final int TYPE_LINE=1;

    private Context mContext;
    /**
     * Public and replaced by reference in setData, so outside changes to the list show up here,
     * but the adapter only picks them up when it is refreshed.
     */
    public List<VipSellerOrderBean.DataBean.OrderListBean> datas=new ArrayList<>();
    /**
     * Starts as true, so every row uses TYPE_LINE until switchMode(false) is called.
     */
    private boolean mIsLine=true;
    /**
     * Lives on the adapter, not on a holder. Each bind copies it into the holder, and a click on
     * orderTag_tv sends that holder's copy.
     */
    private int tag=1;
    /**
     * Checked only against "99" in onBindViewHolder, where it hides the pay bar on every row.
     */
    private String showType;


    public VipSellerOrderListAdapter(Context mContext){
        this.mContext = mContext;

    }
    public void setShowType(String showType1){
        this.showType=showType1;
    }

    /**
     * Keeps the caller's list itself, not a copy, and swaps a null list for an empty one so
     * getItemCount returns 0. The log line runs before that swap, so it can print null. This
     * method does not refresh the rows; the caller has to notify the adapter.
     */
    public void setData(List<VipSellerOrderBean.DataBean.OrderListBean> data){
        this.datas=data;
        Logger.getLogger(getClass()).d("setData = %s,datas=%s",data,datas);
        if (datas==null){
            datas=new ArrayList<>();
        }
    }

    /**
     * Only stores the flag and logs it. Rows already created keep their holders until the list is
     * refreshed and getItemViewType is asked again.
     */
    public void switchMode(boolean isline) {
        this.mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);

    }

    /**
     * Returns the same type for every position, decided only by mIsLine.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine==true){
            return TYPE_LINE;
        }

        return TYPE_COL;
    }


    /**
     * 得到相对应的子布局
     */

    @Override
    public VipSellerOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both branches pass the parent with attachToRoot false, so the layout params on the
        // item's root in XML apply.
        if (viewType==TYPE_LINE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.vip_sellerorderlist_item, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }else {
            View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vip_sellerorderlist_item,viewGroup,false);
            return new ViewHolder(view,mItemClickListener);
        }

    }


    /**
     * Callbacks for taps on a card. The int position passed to these callbacks is the holder's
     * layout position when the tap happens. onItemClicked comes from the nested product list and
     * carries an order id in place of a view and position. onOrderTagClick also carries the
     * payment tag that was set when the row was bound.
     */
    public interface MyItemClickListener{
        public void onItemClick(View itemView,int position);
        public void	onItemLongClick(View itemView, int position);
        public void onItempCancleClick(View itemView, int position);
        public void onItempFaHuoClick(View itemView, int position);
        public void onItempFapiaoClick(View itemView, int position);
        public void onItempWuLiuSearchClick(View itemView, int position);
        public void onItempCopyClick(View itemView, int position);
        public void onOrderTagClick(View itemView,int position,int tag);
        public void onJieDanOrderClick(View itemView,int position);
        public void onItemClicked(String order_id,boolean isShowFukuan);
    }

    /**
     * Holders copy the listener when they are created, so a listener set later only reaches
     * holders created after that call. The nested product lists read this field at click time, so
     * they always see the current listener.
     */
    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener=listener;
    }
    /**
     * Sets every view from scratch on each bind because holders are recycled. Any view left
     * untouched on a given path keeps whatever the previous order put in it.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        //绑定数据
        VipSellerOrderBean.DataBean.OrderListBean orderlist=datas.get(position);
        // A null entry returns early and leaves the recycled holder showing the previous order's
        // content.
        if (orderlist==null){
            return;
        }


        // A list size is never negative, so this branch runs whenever the detail list is non-null.
        // A null detail list skips straight to the else branch and the checks after it.
        if(orderlist.getVipOrderDetailBos()!=null &&orderlist.getVipOrderDetailBos().size()>=0){

            int productnumber = 0;

            viewHolder.dingdanbianhao_tv.setText(orderlist.getOrderId());
            viewHolder.dingdandate_tv.setText(MyString.strToDatestr(String.valueOf(orderlist.getStartTime())));

            viewHolder.dingdannumber_tv.setText(String.valueOf(orderlist.getOrderId()));

            // Adds up getQuantity over every detail line. For example, quantities 2 and 3 show "5"
            // in productnumber_tv.
            for (int i = 0; i < orderlist.getVipOrderDetailBos().size(); i++) {
                int fnum =orderlist.getVipOrderDetailBos().get(i).getQuantity();
                productnumber+=fnum;   //总共件数
            }
            viewHolder.productnumber_tv.setText(productnumber+"");  //产品个数
            viewHolder.price_tv.setText(MyString.getRMBSymbol()+ AmountUtils.changeF2Y(Long.valueOf(orderlist.getTotalConferFee())));

            // Overwrites the start-time date set a few lines above, so the card shows the create
            // time.
            String tlj = MyString.strToDatestr(orderlist.getCreateTime());
            viewHolder.dingdandate_tv.setText(tlj);

            //订单状态
            viewHolder.lijizhifu_liner.setVisibility(View.GONE);

            // The first matching case sets the tag. With payType "0", a non-empty payTime gives
            // tag 2 in blue. With payType "1", payStatus "2" gives tag 2, otherwise sellerConfirm
            // "1" gives tag 1, and any other sellerConfirm gives tag 2 in red.
            if("0".equals(orderlist.getPayType()) && !TextUtils.isEmpty(orderlist.getPayTime())){
                tag = 2;
                viewHolder.orderTag_tv.setText("已在线付款");
                viewHolder.orderTag_tv.setTextColor(Color.parseColor("#0dcff5"));
            }else if("1".equals(orderlist.getPayType()) && "2".equals(orderlist.getPayStatus())){
                tag = 2;
                viewHolder.orderTag_tv.setText("按约定付款：已在线付款");
                viewHolder.orderTag_tv.setTextColor(Color.parseColor("#0dcff5"));
            }else if("1".equals(orderlist.getPayType()) && "1".equals(orderlist.getSellerConfirm())){
                tag = 1;
                viewHolder.orderTag_tv.setText("按约定付款：已确认付款");
                viewHolder.orderTag_tv.setTextColor(Color.parseColor("#0dcff5"));
            }else if("1".equals(orderlist.getPayType()) && !"1".equals(orderlist.getSellerConfirm())){
                tag = 2;
                viewHolder.orderTag_tv.setText("按约定付款：待付款");
                viewHolder.orderTag_tv.setTextColor(Color.parseColor("#DF1414"));
            }else{
                // Any other case, such as payType "0" with an empty payTime, only clears the text.
                // The text color stays from the last bind, and tag keeps whatever value the
                // previous bind of any row left in it.
                viewHolder.orderTag_tv.setText("");
            }
            // Copies the shared field into this holder, where the orderTag_tv click handler reads
            // it later.
            viewHolder.orderTag=tag;

            // Each listed status sets the visibility of the logistics bar, gray divider, pay bar,
            // completed and failed bars, and all three buttons; any other status clears the text
            // and hides the bars, its pay bar (holding the buttons) staying hidden from above.
            // Statuses 1 and 2 and unlisted ones leave dingdanReceive0 to the receiver check at
            // the end of this method.
            if ("1".equals(orderlist.getStatus())){  //待接单
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.lijizhifu_liner.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("待接单");
                viewHolder.jiaoyiwancheng_liner.setVisibility(View.GONE);
                viewHolder.jiaoyisibai_liner.setVisibility(View.GONE);
                viewHolder.orderCancel_btn.setVisibility(View.VISIBLE);    //显示取消订单//显示确定接单
                viewHolder.orderJiedan_btn.setVisibility(View.VISIBLE);
                viewHolder.orderFahuo_btn.setVisibility(View.GONE); //不显示确定发货

            }else if ("2".equals(orderlist.getStatus())){  //待发货
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.lijizhifu_liner.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("待发货");
                viewHolder.jiaoyiwancheng_liner.setVisibility(View.GONE);
                viewHolder.jiaoyisibai_liner.setVisibility(View.GONE);
                viewHolder.orderCancel_btn.setVisibility(View.GONE);    //不显示取消订单
                viewHolder.orderJiedan_btn.setVisibility(View.GONE);    //不显示确定接单
                viewHolder.orderFahuo_btn.setVisibility(View.VISIBLE);  //显示确定发货

            }else if ("3".equals(orderlist.getStatus())){  //已发货
                //判断是否有物流单号接收
                if(!"0".equals(orderlist.getShipForOrderListBean().getReceiverId()) && !"".equals(orderlist.getShipNo())){
                    // The logistics bar shows only when the receiver id is not "0" and shipNo is
                    // not the empty string. For example, receiverId "0" hides the bar and shows
                    // dingdanReceive0 instead.
                    viewHolder.dingdanReceive0.setVisibility(View.GONE);
                    viewHolder.wuliu_liner.setVisibility(View.VISIBLE);
                    viewHolder.viewgray.setVisibility(View.VISIBLE);
                    viewHolder.kuaidi_tv.setText(orderlist.getCompanyName()); //快递信息
                    viewHolder.kuaidi_number_tv.setText("快递单号:"+orderlist.getShipNo());

                }else {
                    viewHolder.wuliu_liner.setVisibility(View.GONE);
                    viewHolder.viewgray.setVisibility(View.GONE);
                    viewHolder.dingdanReceive0.setVisibility(View.VISIBLE);
                }
                viewHolder.lijizhifu_liner.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("已发货");
                viewHolder.jiaoyiwancheng_liner.setVisibility(View.GONE);
                viewHolder.jiaoyisibai_liner.setVisibility(View.GONE);
                viewHolder.orderCancel_btn.setVisibility(View.GONE);    //不显示取消订单
                viewHolder.orderJiedan_btn.setVisibility(View.GONE);    //不显示确定接单
                viewHolder.orderFahuo_btn.setVisibility(View.GONE);     //不显示发货


            }else if ("4".equals(orderlist.getStatus())){//已收货
                //判断是否有物流单号接收
                if(!"0".equals(orderlist.getShipForOrderListBean().getReceiverId()) && !"".equals(orderlist.getShipNo())){
                    // Statuses 4, 8 and 9 use the same receiver test only for dingdanReceive0 and
                    // always hide the logistics bar. They differ only in the status text and in
                    // which of the completed or failed bars is visible.
                    viewHolder.dingdanReceive0.setVisibility(View.GONE);

                }else {
                    viewHolder.dingdanReceive0.setVisibility(View.VISIBLE);
                }
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.lijizhifu_liner.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("已收货");
                viewHolder.jiaoyiwancheng_liner.setVisibility(View.VISIBLE);
                viewHolder.jiaoyisibai_liner.setVisibility(View.GONE);
                viewHolder.orderCancel_btn.setVisibility(View.GONE);    //不显示取消订单
                viewHolder.orderJiedan_btn.setVisibility(View.GONE);    //不显示确定接单
                viewHolder.orderFahuo_btn.setVisibility(View.GONE);     //不显示发货
            }else if ("8".equals(orderlist.getStatus())){   //退款关闭
                //判断是否有物流单号接收
                if(!"0".equals(orderlist.getShipForOrderListBean().getReceiverId()) && !"".equals(orderlist.getShipNo())){
                    viewHolder.dingdanReceive0.setVisibility(View.GONE);

                }else {
                    viewHolder.dingdanReceive0.setVisibility(View.VISIBLE);
                }
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.lijizhifu_liner.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("退款关闭");
                viewHolder.jiaoyiwancheng_liner.setVisibility(View.GONE);
                viewHolder.jiaoyisibai_liner.setVisibility(View.VISIBLE);
                viewHolder.orderCancel_btn.setVisibility(View.GONE);    //不显示取消订单
                viewHolder.orderJiedan_btn.setVisibility(View.GONE);    //不显示确定接单
                viewHolder.orderFahuo_btn.setVisibility(View.GONE);     //不显示发货
            }else if ("9".equals(orderlist.getStatus())){  //已关闭
                //判断是否有物流单号接收
                if(!"0".equals(orderlist.getShipForOrderListBean().getReceiverId()) && !"".equals(orderlist.getShipNo())){
                    viewHolder.dingdanReceive0.setVisibility(View.GONE);

                }else {
                    viewHolder.dingdanReceive0.setVisibility(View.VISIBLE);
                }
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.lijizhifu_liner.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("已关闭");
                viewHolder.jiaoyiwancheng_liner.setVisibility(View.GONE);
                viewHolder.jiaoyisibai_liner.setVisibility(View.VISIBLE);
                viewHolder.orderCancel_btn.setVisibility(View.GONE);    //不显示取消订单
                viewHolder.orderJiedan_btn.setVisibility(View.GONE);    //不显示确定接单
                viewHolder.orderFahuo_btn.setVisibility(View.GONE);     //不显示发货
            }else{
                // lijizhifu_liner was hidden near the top of this bind and stays hidden here. The
                // three buttons and dingdanReceive0 are not touched, so they keep their last state
                // inside the hidden bar.
                viewHolder.wuliu_liner.setVisibility(View.GONE);
                viewHolder.viewgray.setVisibility(View.GONE);
                viewHolder.status_tv.setText("");
                viewHolder.jiaoyiwancheng_liner.setVisibility(View.GONE);
                viewHolder.jiaoyisibai_liner.setVisibility(View.GONE);
            }

            /**
             * 订单来源展示
             * */
            if("3".equals(orderlist.getOrderSource())){
                // Maps the source codes 3, 2, 1 and 0 to labels. Any other code leaves the label
                // from the holder's previous bind.
                viewHolder.seller_order_from.setText("app订单");
            }else if("2".equals(orderlist.getOrderSource())){
                viewHolder.seller_order_from.setText("WAP订单");
            }else if("1".equals(orderlist.getOrderSource())){
                viewHolder.seller_order_from.setText("小程序订单");
            }else if("0".equals(orderlist.getOrderSource())){
                viewHolder.seller_order_from.setText("网站订单");
            }


            // Each bind builds a new layout manager and a new product adapter for the nested list,
            // using the application context from x.app() instead of mContext.
            viewHolder.recycle_dingdan.setVisibility(View.VISIBLE);
            viewHolder.recycle_dingdan.setLayoutManager(new LinearLayoutManager(x.app()));  //添加适配器
            VipSellerOrderProAdapter listAdapter=new VipSellerOrderProAdapter(x.app());
            listAdapter.setData(orderlist.getVipOrderDetailBos());
            viewHolder.recycle_dingdan.setAdapter(listAdapter);

            // Forwards a product tap to onItemClicked on the outer listener. The null check runs
            // at click time, so taps do nothing until a listener is set.
            listAdapter.setOnItemClickListener(new DingdanProductAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(String order_id,boolean isShowFukuan) {
                    if (mItemClickListener!=null) {
                        mItemClickListener.onItemClicked(order_id,isShowFukuan);
                    }
                }
            });

        }else{
            // Only the product list is hidden here. The text and bars keep the recycled holder's
            // previous values.
            viewHolder.recycle_dingdan.setVisibility(View.GONE);

        }
        // Runs after the status branches, so "99" hides the pay bar and its buttons whatever the
        // status.
        if("99".equals(showType)){
            viewHolder.lijizhifu_liner.setVisibility(View.GONE);
        }

        // Runs last, so it overrides dingdanReceive0 as set by any status branch. Receiver id "0"
        // shows it and any other non-empty id hides it. For example, status 3 with receiverId "5"
        // and an empty shipNo first shows it, then hides it here. A null or empty id keeps the
        // branch's choice.
        if(orderlist.getShipForOrderListBean().getReceiverId()!=null &&
                !"".equals(orderlist.getShipForOrderListBean().getReceiverId())){
            if("0".equals(orderlist.getShipForOrderListBean().getReceiverId())){
                viewHolder.dingdanReceive0.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dingdanReceive0.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {

        // Never null after setData, which replaces null with an empty list.
        return datas.size();
    }


    /**
     * Read by onCreateViewHolder when each holder is built, and by the nested product adapter's
     * click callback when a product is tapped.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * Finds each child view once and wires the handlers. Every handler checks the listener it
     * copied, so a holder built before setOnItemClickListener stays silent. Handlers call
     * getLayoutPosition on each tap, so the position follows the row's current place in the layout
     * rather than the one it had at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        private TextView seller_order_from;
        public TextView dingdanbianhao_tv;
        public RecyclerView recycle_dingdan;
        public LinearLayout wuliu_liner;
        public TextView kuaidi_tv;
        public TextView kuaidi_number_tv;
        public ImageView copy;
        public ImageView wuliu_search;
        public TextView viewgray;
        private TextView dingdanReceive0;
        public TextView dingdandate_tv;
        public TextView dingdannumber_tv;
        public TextView productnumber_tv;
        public TextView status_tv;
        private TextView chakanFapiao;
        private TextView price_tv;
        public RelativeLayout lijizhifu_liner;    //立即支付
        private TextView orderTag_tv;
        /**
         * Set from the adapter's shared tag on every bind that has a detail list. It starts at 1
         * for a holder that has not gone through such a bind.
         */
        private int orderTag=1;

        private Button orderCancel_btn,orderJiedan_btn;   //取消订单、确定接单按钮
        private Button orderFahuo_btn;  //确定发货按钮
        public LinearLayout jiaoyiwancheng_liner;  //交易完成
        public LinearLayout jiaoyisibai_liner;  //交易失败


        /**
         * Receives the adapter's listener at the moment of creation. Every findViewById here
         * expects the view in vip_sellerorderlist_item, and the handlers below are attached to the
         * views found.
         */
        public ViewHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            mListener=listener;

            seller_order_from=itemView.findViewById(R.id.vip_seller_order_from);
            dingdanbianhao_tv=itemView.findViewById(R.id.vip_dingdanbianhao_tv);
            recycle_dingdan=itemView.findViewById(R.id.vip_recycle_dingdan);
            wuliu_liner=itemView.findViewById(R.id.vip_wuliu_liner);
            kuaidi_tv=itemView.findViewById(R.id.vip_kuaidi_tv);
            kuaidi_number_tv=itemView.findViewById(R.id.vip_kuaidi_number_tv);
            copy=itemView.findViewById(R.id.vip_copy);
            wuliu_search=itemView.findViewById(R.id.vip_wuliu_search);
            viewgray=itemView.findViewById(R.id.vip_viewgray);
            dingdanReceive0=itemView.findViewById(R.id.vip_dingdan_receive_0);
            dingdandate_tv=itemView.findViewById(R.id.vip_dingdandate_tv);
            dingdannumber_tv=itemView.findViewById(R.id.vip_dingdannumber_tv);
            productnumber_tv=itemView.findViewById(R.id.vip_productnumber_tv);
            status_tv=itemView.findViewById(R.id.vip_fukuanstauas_tv);
            chakanFapiao=itemView.findViewById(R.id.vip_chakan_fapiao_tv);
            price_tv=itemView.findViewById(R.id.vip_price_tv);
            lijizhifu_liner=itemView.findViewById(R.id.vip_lijizhifu_liner);

            orderTag_tv = (TextView) itemView.findViewById(R.id.vip_tv_order_tag);
            orderCancel_btn = (Button) itemView.findViewById(R.id.vip_btn_order_cancel);    //订单待接单中取消订单按钮
            orderFahuo_btn = (Button) itemView.findViewById(R.id.vip_btn_order_fahuo);      //订单待发货中确定发货按钮
            orderJiedan_btn = (Button) itemView.findViewById(R.id.vip_btn_order_jiedan);      //订单待接单中确定接单按钮

            jiaoyiwancheng_liner=itemView.findViewById(R.id.vip_jiaoyiwancheng_liner);
            jiaoyisibai_liner=itemView.findViewById(R.id.vip_jiaoyisibai_liner);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null)
                        mListener.onItemClick(v, getLayoutPosition());
                }
            });

            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null)
                        mListener.onItempCopyClick(v, getLayoutPosition());
                }
            });

            // The only view here wired through OnMultiClickListener and its onMultiClick method
            // instead of a plain View.OnClickListener.
            chakanFapiao.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mListener!=null)
                        mListener.onItempFapiaoClick(v, getLayoutPosition());
                }
            });

            wuliu_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null)
                        mListener.onItempWuLiuSearchClick(v, getLayoutPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener!=null)
                        mListener.onItemLongClick(v, getLayoutPosition());
                    // Returning false reports the long press as not handled to the view system,
                    // even after the listener has been told.
                    return false;
                }
            });

            // 订单中取消订单按钮处理
            orderCancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null)
                        mListener.onItempCancleClick(v, getLayoutPosition());
                }
            });
            orderFahuo_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null)
                        mListener.onItempFaHuoClick(v, getLayoutPosition());
                }
            });

            // Sends the tag stored for this row at bind time, together with this row's
            // position.
            orderTag_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null)
                        mListener.onOrderTagClick(v, getLayoutPosition(), orderTag);
                }
            });

            orderJiedan_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null)
                        mListener.onJieDanOrderClick(v, getLayoutPosition());
                }
            });

        }
    }

}
