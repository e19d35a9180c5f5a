/*
 * Binds feed posts from QZListBean.DataBean items into RecyclerView rows. Each row shows the
 * avatar, author name and badges, follow state, a title and body parsed from the post's JSON
 * content, a type label, an image grid, age text and capped comment and like counts.
 * onBindViewHolder reads each bean and fills the holder, resetting and refilling the shared fields
 * title, intro and jsonArray on every bind. Taps and long presses are routed through the
 * MyItemClickListener each holder received at creation, so setOnItemClickListener must run before
 * the list builds its rows. The chat button is handled inside the adapter by startChat.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.bean.QZListBean;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class QZListAdapter  extends RecyclerView.Adapter<QZListAdapter.ViewHolder> {
    
    private Context mContext;
    /**
     * Backing list read by onBindViewHolder and getItemCount; setDatas swaps in the caller's list
     * by reference, and the caller still has to notify the adapter for the rows to change.
     */
    public List<QZListBean.DataBean> datas = new ArrayList();
    private static final int TYPE_COL = 0; //列表样式
    private static final int TYPE_LINE = 1;//网格样式
    /**
     * Static, so one switchMode call sets the view type for every instance of this adapter at
     * once.
     */
    public static boolean mIsLine;

    private boolean isPause;

    private JSONArray jsonArray;
    private ArrayList<String> picList = new ArrayList<>();
    
    private String title;
    private String intro;

    public QZListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<QZListBean.DataBean> datas) {
        this.datas = datas;
    }

    public static void switchMode(boolean isline){
        mIsLine = isline;
    }

    public static boolean GetswitchMode(){
        return  mIsLine;
    }

    public void setPause(boolean Pause){
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s",isPause);
    }


    //在Adapter中实现viewType的判断
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided by the static mIsLine flag alone.
        if(mIsLine){
            return TYPE_LINE;
        }else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //这个方法用来返回Item View，需要判断viewType，这关系到是否显示列表还是网格
        if(viewType == TYPE_LINE){
            // Both branches inflate qz_home_item_layout, so the two view types produce the same
            // row; each holder is given the listener stored at this moment.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qz_home_item_layout, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }else{
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qz_home_item_layout, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }
    }


    /**
     * 创建一个回调接口
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);   //点击空白处，跳转到详情
        void onItemShowInfoClick(View view, int position);      //点击头像，查看店铺
        /**
         * Receives the like count view so the handler can update the shown number in place.
         */
        void onItemDZClick(int position,TextView numView);
        /**
         * Also receives the row's progress bar next to the follow text view, so the handler can
         * show progress and change the follow text.
         */
        void onItemGZClick(ProgressBar p, int position,TextView numView);
        void onItemClicked(String businessId, int postion);      //点击图片跳转事件
        void onLongItemClickTitle(int position,String title,TextView titleView);      //长按标题
        void onLongItemClickInfo(int position,String info,TextView infoView);      //长按内容
    }

    /**
     * Handed to each ViewHolder when it is created, so replacing it later does not reach existing
     * holders; the image-click bridge in onBindViewHolder instead reads this field at click time.
     */
    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final QZListBean.DataBean bean = datas.get(position);
        // A null bean or missing user info ends the bind before any view of this row is set.
        if(bean==null||bean.getUserInfoBean()==null)return;

        // The avatar is loaded by Glide with the xutils application context, falling back to
        // userinfo_faceimg_bg when loading fails.
        Glide.with(x.app()).load(MyString.getGlideUrl(bean.getUserInfoBean().getAvatar(),300))
                .error(R.drawable.userinfo_faceimg_bg).into(viewHolder.activity_my_info_img);

        //设置店铺名称
        viewHolder.shopName_tv.setText(bean.getUserInfoBean().getUserName());

        // User type "1" shows the shop badge and the VIP text; any other type hides both badges
        // and makes vip_tv INVISIBLE so it still keeps its space. bottom_status is hidden in both
        // cases.
        if(bean.getUserInfoBean().getUserType().equals("1")){
            viewHolder.login_type_image_shop.setVisibility(View.VISIBLE);
            viewHolder.login_type_image_buy.setVisibility(View.GONE);
            viewHolder.vip_tv.setVisibility(View.VISIBLE);
            viewHolder.vip_tv.setText(bean.getUserInfoBean().getVipShop());
            viewHolder.bottom_status.setVisibility(View.GONE);
        }else{
            viewHolder.bottom_status.setVisibility(View.GONE);
            viewHolder.login_type_image_shop.setVisibility(View.GONE);
            viewHolder.login_type_image_buy.setVisibility(View.GONE);
            viewHolder.vip_tv.setVisibility(View.INVISIBLE);
        }

        // The follow button is hidden on the signed-in user's own posts.
        if(User.userId.equals(bean.getUserInfoBean().getUserId())){
            viewHolder.guanzhu_tv.setVisibility(View.GONE);
        }else{
            viewHolder.guanzhu_tv.setVisibility(View.VISIBLE);
        }

        // "1" means already followed; any other value shows the follow prompt.
        if(bean.getIsFollowed().equals("1")){//已关注
            viewHolder.guanzhu_tv.setText("已关注");
        }else{
            viewHolder.guanzhu_tv.setText("+ 关注");
        }

        // These fields are shared by all binds, so they are reset here to keep the previous row's
        // title, body or pictures from carrying over.
        title="";
        intro="";
        jsonArray = new JSONArray();
        try {
            // The post content is a JSON object with optional title, intro and pics keys; absent
            // or null keys keep the empty defaults. If parsing throws, values read before the
            // failure stay and the rest keep their defaults, so content that is not JSON gives an
            // empty title, no body and no pictures.
            JSONObject jsonObject = new JSONObject(bean.getCircleMessage().getContent());
            if(!jsonObject.isNull("title")){
                title = jsonObject.getString("title");
            }
            if(!jsonObject.isNull("intro")){
                intro = jsonObject.getString("intro");
            }

            if(!jsonObject.isNull("pics")){
                jsonArray = jsonObject.getJSONArray("pics");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //显示标题
        viewHolder.title_liner.setVisibility(View.VISIBLE);
        // The title row stays visible even with no title; a non-empty title is rendered as HTML
        // through Html.fromHtml, otherwise the text is cleared.
        if(title!=null&&title.length()>0){
            viewHolder.title_tv.setText(Html.fromHtml(title));
        }else{
            viewHolder.title_tv.setText("");
        }


        //显示正文
        if(intro==null||intro.length()==0){
            // Unlike the title, an empty body hides its view entirely so it takes no space.
            viewHolder.stock_info.setVisibility(View.GONE);
        }else{
            viewHolder.stock_info.setVisibility(View.VISIBLE);
            viewHolder.stock_info.setText(Html.fromHtml(intro));
        }


        //显示卡片类型
        viewHolder.userType_tv.setVisibility(View.VISIBLE);

        // Circle types 1 to 4 map to the labels 动态, 求购, 库存 and 新品. Types 2, 3 and 4 color the
        // title with kucun, type 1 and any other type use black_666, and any other type also hides
        // the label.
        if(bean.getCircleMessage().getCircleType()==1){
            viewHolder.title_tv.setTextColor(mContext.getResources().getColor(R.color.black_666));
            viewHolder.userType_tv.setText("动态");
        }else if(bean.getCircleMessage().getCircleType()==2){
            viewHolder.title_tv.setTextColor(mContext.getResources().getColor(R.color.kucun));
            viewHolder.userType_tv.setText("求购");
        }else if(bean.getCircleMessage().getCircleType()==3){
            viewHolder.title_tv.setTextColor(mContext.getResources().getColor(R.color.kucun));
            viewHolder.userType_tv.setText("库存");
        } else if(bean.getCircleMessage().getCircleType()==4){
            viewHolder.title_tv.setTextColor(mContext.getResources().getColor(R.color.kucun));
            viewHolder.userType_tv.setText("新品");
        }else {
            viewHolder.title_tv.setTextColor(mContext.getResources().getColor(R.color.black_666));
            viewHolder.userType_tv.setVisibility(View.GONE);
        }

        // Keeps the loop below from dereferencing null.
        if(jsonArray==null){
            jsonArray = new JSONArray();
        }

        // Local list of picture URLs in JSON order; an entry whose read throws is logged and left
        // out.
        ArrayList<String> picList = new ArrayList<>();
        for (int i= 0;i<jsonArray.length();i++){
            try {
                if(jsonArray.get(i)!=null){
                    picList.add((String)jsonArray.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int count = picList.size();

        // The inner grid never scrolls by itself, because nested scrolling is off and each layout
        // manager below refuses vertical scrolling, so drags go to the outer list.
        viewHolder.image_show_recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager=null;
        // Column count follows the picture count. 0 hides the grid, 1 uses one column, and 2 and 4
        // use two columns, so 4 pictures form a 2 by 2 block. 3 or 5 and more use three columns,
        // so 5 pictures fill a row of three and a row of two.
        if (count<1){
            viewHolder.image_show_recyclerView.setVisibility(View.GONE);
            gridLayoutManager=new GridLayoutManager(x.app(),1){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else if (count==1){
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager=new GridLayoutManager(x.app(),1){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else if (count==2){
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager=new GridLayoutManager(x.app(),2){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else if (count==4){
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager=new GridLayoutManager(x.app(),2){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else {
            viewHolder.image_show_recyclerView.setVisibility(View.VISIBLE);
            gridLayoutManager=new GridLayoutManager(x.app(),3){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
        // A new layout manager and image adapter are created on every bind, replacing whatever the
        // recycled holder held.
        viewHolder.image_show_recyclerView.setLayoutManager(gridLayoutManager);
        StockImageAdapter2 adapter2=new StockImageAdapter2(x.app());
        adapter2.setData(picList, bean.getCircleId());
        viewHolder.image_show_recyclerView.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new StockImageAdapter2.MyItemClickListener() {
            @Override
            public void onItemClick(String businessId, int postion) {
                if (mItemClickListener!=null){
                    // Forwards the image adapter's first argument together with this row's
                    // position, not the tapped image's index.
                    mItemClickListener.onItemClicked(businessId, position);
                }
            }
        });

        // Age text built by MFUtils.getTwoDays from the message's creation time.
        viewHolder.leftDay_tv.setText(MFUtils.getTwoDays(bean.getCircleMessage().getCreateTime()));

        // Counts above 999 are shown as 999+, so 1000 shows "999+" while 999 shows "999"; likes
        // below follow the same rule.
        if(bean.getCommentCount()>999){
            viewHolder.pinglun_tv.setText("999+");
        }else{
            viewHolder.pinglun_tv.setText(bean.getCommentCount()+"");
        }

        if(bean.getLikeCount()>999){
            viewHolder.dianzan_tv.setText("999+");
        }else{
            viewHolder.dianzan_tv.setText(bean.getLikeCount()+"");
        }

        // Chat taps bypass the item listener; the click listener is replaced on each bind so it
        // always holds the bean now bound to this holder.
        viewHolder.chat_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(bean);
            }
        });
        
    }

    /**
     * Opens a chat with the post's author. An empty User.userId sends the user to LoginActivity
     * with isFromMain false, and chatting with oneself is refused with a toast. Otherwise
     * OtherChatListActivity starts with the author's id and name, the name filling both
     * relatedName and shopName.
     */
    public void startChat(QZListBean.DataBean bean) {
        /**启动咨询*/
        if (User.userId.equals("")) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            mContext.startActivity(intent);
        } else {
            if(bean.getUserInfoBean()==null)return;
            if (User.userId.equals(bean.getUserInfoBean().getUserId())) {
                DefaultToast.shortToast(x.app(), "自己不能跟自己发起通信");
            } else {
                Intent chatIntent = new Intent(x.app(), OtherChatListActivity.class);
                chatIntent.putExtra("otherId", bean.getUserInfoBean().getUserId());
                chatIntent.putExtra("relatedName", bean.getUserInfoBean().getUserName());
                chatIntent.putExtra("shopName", bean.getUserInfoBean().getUserName());
                chatIntent.putExtra("shopUserId", bean.getUserInfoBean().getUserId());
                mContext.startActivity(chatIntent);
            }
        }
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up each row view once and wires clicks to the listener captured at creation; callbacks
     * report getLayoutPosition, the row's place in the current layout rather than the index it was
     * bound with.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView activity_my_info_img;
        TextView shopName_tv;
        TextView leftDay_tv;
        Button chat_line_btn;
        TextView vip_tv;
        TextView title_tv;
        TextView stock_info;
        TextView guanzhu_tv;
        TextView userType_tv;
        TextView pinglun_tv;
        TextView dianzan_tv;
        TextView chat_tv;
        TextView login_type_image_shop;
        ImageView login_type_image_buy;
        ProgressBar jallatix_prograss_bar;
        RecyclerView image_show_recyclerView;
        LinearLayout title_liner;
        LinearLayout bottom_status;

        private MyItemClickListener mListener;
        public ViewHolder(View view, MyItemClickListener listener){
            super(view);
            mListener = listener;
            activity_my_info_img =  view.findViewById(R.id.activity_my_info_img);
            shopName_tv =  view.findViewById(R.id.shopName_tv);
            leftDay_tv =  view.findViewById(R.id.leftDay_tv);
            chat_line_btn = view.findViewById(R.id.chat_line_btn);
            vip_tv =  view.findViewById(R.id.vip_tv);
            title_tv =  view.findViewById(R.id.title_tv);
            stock_info =  view.findViewById(R.id.stock_info);
            guanzhu_tv =  view.findViewById(R.id.guanzhu_tv);
            userType_tv =  view.findViewById(R.id.userType_tv);
            pinglun_tv =  view.findViewById(R.id.pinglun_tv);
            dianzan_tv =  view.findViewById(R.id.dianzan_tv);
            chat_tv =  view.findViewById(R.id.chat_tv);
            login_type_image_shop =  view.findViewById(R.id.login_type_image_shop);
            login_type_image_buy =  view.findViewById(R.id.login_type_image_buy);
            jallatix_prograss_bar =  view.findViewById(R.id.jallatix_prograss_bar);
            image_show_recyclerView =  view.findViewById(R.id.image_show_recyclerView);
            title_liner=(LinearLayout)view.findViewById(R.id.title_liner);
            bottom_status=(LinearLayout)view.findViewById(R.id.bottom_status);

           // An avatar tap goes to onItemShowInfoClick; the avatar's own listener keeps the tap
           // from also reaching the row listener.
           activity_my_info_img.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(mListener!=null){
                       mListener.onItemShowInfoClick(v, getLayoutPosition());
                   }
               }
           });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            guanzhu_tv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(mListener!=null){
                       mListener.onItemGZClick(jallatix_prograss_bar,getLayoutPosition(), guanzhu_tv);
                   }
               }
           });

            dianzan_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemDZClick(getLayoutPosition(),dianzan_tv);
                    }
                }
            });

            // Returning true consumes the long press so the title's tap listener does not also
            // fire; the handler gets the shown text, which no longer has the HTML tags removed by
            // fromHtml.
            title_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mListener!=null){
                        mListener.onLongItemClickTitle(getLayoutPosition(), title_tv.getText().toString(),title_tv);
                    }
                    return true;
                }
            });

            // Title and body have their own tap listeners, which keep taps from reaching the row,
            // so these listeners send those taps to onItemClick as well.
            title_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            stock_info.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mListener!=null){
                        mListener.onLongItemClickInfo(getLayoutPosition(), stock_info.getText().toString(),stock_info);
                    }
                    return true;
                }
            });

            stock_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

}
