/*
 * Shows one user's purchase-request history, looked up by the "userId" extra. initData checks the
 * network and calls getData, which posts the query and parses the reply into seekInfoBean and
 * list. On a successful, non-empty reply it sends message 1 to mHandler, which fills the header
 * from the first record and gives list to the adapter. The click listeners read seekInfoBean, so
 * the phone and chat actions depend on a successful load. The global User.uuid and User.userId
 * decide between the logged-out view, the user's own records and another user's records.
 */
package com.jallatix.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Views.CircleImageView;
import com.jallatix.creditpayment.Views.ReboundScrollView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.SeekInfoRecordAdapter;
import com.jallatix.stock.bean.SeekInfoRecordBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SeekToPurchaseInfoBuyerActivty extends WBaseActivity {

    private RecyclerView recyclerView;
    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    private SeekInfoRecordAdapter seekInfoRecordAdapter;
    /**
     * Starts empty and is replaced, not copied into, by the parsed data list in getData; the item
     * click listener indexes this same reference.
     */
    private List<SeekInfoRecordBean.DataBean> list=new ArrayList<>();

    private LinearLayout loading_view;// 加载中提示
    private TextView shopName_tv,recycler_view_empty;
    private Button chat_btn;
    private CircleImageView activity_my_info_img;
    private ImageView vip_image;
    private LinearLayout no_login,net_liner;
    private Button jiazai_again;
    private LinearLayout layout_top_layout;
    private Button gotosearch_bt;
    private TextView vip_tv;
    private TextView phone_tv;
    private TextView email_tv;
    private TextView IDCard_tv;
    private TextView buynumber_tv;
    private String userId;
    private ReboundScrollView reboundscrollview;
    /**
     * Holds the last parsed response; it stays null until a request succeeds, and the handler and
     * the phone and chat listeners all read it.
     */
    SeekInfoRecordBean seekInfoBean;

    /**
     * xUtils image options: crop enabled, GIFs not ignored, and the default face drawable used
     * while loading and on failure.
     */
    private ImageOptions imageOption= new ImageOptions.Builder()
            .setPlaceholderScaleType( ImageView.ScaleType.CENTER_CROP)
            .setIgnoreGif(false)
            .setCrop(true)
            .setFailureDrawableId(R.drawable.userinfo_faceimg_bg)
            .setLoadingDrawableId(R.drawable.userinfo_faceimg_bg)
            .build();


    @Override
    protected void init(Bundle arg0) {
        // getStringExtra returns null when the extra is absent, and that null is what getData
        // later puts into the request map.
        userId=getIntent().getStringExtra("userId");
        setHander();

    }

    /**
     * Creates the handler on the calling thread's looper, so handleMessage runs on that thread;
     * only message 1, sent after a non-empty successful load, does any work.
     */
    private void setHander() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Logged out: the phone and email fields show a gray label and a login hint in
                    // place of real contact data, and the chat button stays visible.
                    if(User.uuid.equals("")){
                        chat_btn.setVisibility(View.VISIBLE);
                        phone_tv.setText(Html.fromHtml("</font><font   color=\"#9d9d9d\">联系电话:</font><font  color=\"#fffd2e55\">登录后查看电话</font>"));
                        phone_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.redfont));
                        email_tv.setText(Html.fromHtml("</font><font   color=\"#9d9d9d\">电子邮箱:</font><font  color=\"#fffd2e55\">登录后查看邮箱</font>"));
                        email_tv.setTextColor(ContextCompat.getColor(x.app(),R.color.redfont));
                        // In every branch of this method the verification badge, status text and
                        // ID line are set to GONE; the branches differ only in the status text
                        // stored in vip_tv.
                        if(seekInfoBean.getUserBean().getLesseeStatus().equals("已认证")) {
                            vip_tv.setText("已实名认证");
                            vip_tv.setVisibility(View.GONE);
                            IDCard_tv.setVisibility(View.GONE);
                            vip_image.setVisibility(View.GONE);
                        } else {
                            vip_image.setVisibility(View.GONE);
                            IDCard_tv.setVisibility(View.GONE);
                            vip_tv.setText("未实名认证");
                            vip_tv.setVisibility(View.GONE);
                        }

                    } else {
                        // The viewer is looking at their own records, so chat is hidden, and the
                        // scroll view gets a 2 bottom margin instead of the 42 used below when the
                        // chat button is shown.
                        if (User.userId.equals(seekInfoBean.getUserBean().getUserId())) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            // Both margins go through DensityUtil.dip2px against the application
                            // context before being applied as layout params.
                            params.setMargins(0, DensityUtil.dip2px(x.app(), 60), 0, DensityUtil.dip2px(x.app(), 2));
                            reboundscrollview.setLayoutParams(params);
                            IDCard_tv.setVisibility(View.GONE);
                            chat_btn.setVisibility(View.GONE);
                            if(seekInfoBean.getUserBean().getLesseeStatus().equals("已认证")) {
                                vip_tv.setText("已实名认证");
                                vip_tv.setVisibility(View.GONE);
                                vip_image.setVisibility(View.GONE);
                            } else {
                                vip_image.setVisibility(View.GONE);
                                vip_tv.setText("未实名认证");
                                vip_tv.setVisibility(View.GONE);
                            }
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            // Another user's records: the larger bottom margin pairs with the
                            // visible chat button.
                            params.setMargins(0, DensityUtil.dip2px(x.app(), 60), 0, DensityUtil.dip2px(x.app(), 42));
                            reboundscrollview.setLayoutParams(params);
                            chat_btn.setVisibility(View.VISIBLE);
                            if(seekInfoBean.getUserBean().getLesseeStatus().equals("已认证")) {
                                vip_tv.setText("已实名认证");
                                vip_tv.setVisibility(View.GONE);
                                IDCard_tv.setVisibility(View.GONE);
                                vip_image.setVisibility(View.GONE);
                            } else {
                                vip_image.setVisibility(View.GONE);
                                IDCard_tv.setVisibility(View.GONE);
                                vip_tv.setText("未实名认证");
                                vip_tv.setVisibility(View.GONE);
                            }
                        }
                        // Real contact details are shown only to logged-in viewers; the header
                        // always comes from the first record, so phone_tv then holds the number
                        // that the phone click dials.
                        phone_tv.setText(seekInfoBean.getData().get(0).getLinkMobile());
                        email_tv.setText(seekInfoBean.getData().get(0).getLinkEmail());
                    }

                    // The avatar URL goes through MyString.getGlideUrl with 350. CenterCrop is
                    // listed before GlideRoundTransform, so the image is cropped before that
                    // transform runs. DiskCacheStrategy.ALL caches both the source and the
                    // transformed result.
                    Glide.with(x.app()).load(MyString.getGlideUrl(seekInfoBean.getData().get(0).getAvatar(),350))
                            .placeholder(R.drawable.userinfo_faceimg_bg)//加载中过程中的占位图
                            .error(R.drawable.userinfo_faceimg_bg)//加载失败，显示的图片
                            .centerCrop()//ScaleType.CENTER_CROP
                            .transform(new CenterCrop(),new GlideRoundTransform(x.app(),10 ))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(activity_my_info_img);
                    shopName_tv.setText(seekInfoBean.getData().get(0).getLinkName());
                    // Shows the server's total count, which is not necessarily the number of rows
                    // in list.
                    buynumber_tv.setText(String.valueOf("求购记录:"+seekInfoBean.getTotalCount()));
                    // The adapter only gets the data here, so it stays empty when the reply has a
                    // zero total count.
                    seekInfoRecordAdapter.setDatas(list);
                    seekInfoRecordAdapter.notifyDataSetChanged();

                }
            }
        };
    }

    @Override
    protected void initView() {
        reboundscrollview=findViewById(R.id.reboundscrollview);


        gotosearch_bt=findViewById(R.id.gotosearch_btn);
        shopName_tv=findViewById(R.id.shopName_tv);
        recycler_view_empty=findViewById(R.id.recycler_view_empty);
        vip_image=findViewById(R.id.vip_image);

        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = findViewById(R.id.no_login);
        net_liner=findViewById(R.id.net_liner);
        jiazai_again=findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_layout=findViewById(R.id.layout_top_layout);

        vip_tv=findViewById(R.id.vip_tv);
        phone_tv=findViewById(R.id.phone_tv);
        email_tv=findViewById(R.id.email_tv);
        IDCard_tv=findViewById(R.id.IDCard_tv);
        buynumber_tv=findViewById(R.id.buynumber_tv);
        chat_btn=findViewById(R.id.chat_btn);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        activity_my_info_img=findViewById(R.id.activity_my_info_img);

        seekInfoRecordAdapter=new SeekInfoRecordAdapter(x.app());
        // Returning false blocks vertical scrolling in this layout manager, so dragging on the
        // list does not scroll the list on its own.
        LinearLayoutManager manager = new LinearLayoutManager(x.app()){
            @Override
            public boolean canScrollVertically() {
                //禁止recyclerView滚动
                return false;
            }
        };

        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(seekInfoRecordAdapter);

    }

    @Override
    protected void initData() {
        // With no connection, the retry layout is shown and no request is sent until jiazai_again
        // is pressed.
        layout_top_title.setText("求购记录");
        if (!MyIo.isConnect2(x.app())) {
            net_liner.setVisibility(View.VISIBLE);
        } else {
            getData();
        }
    }

    /**
     * Shows the loading view and posts the user id with the fixed "appid" and "type" values to the
     * purchase member list endpoint. The reply has three outcomes: data goes to the handler, a
     * failed flag shows a toast, and a transport failure closes the screen.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url=MyString.APP_SERVER_PATH+"buy/purchase/member/list.htm";
        // map is reused across calls, so a retry overwrites these same three keys rather than
        // adding new ones.
        map.put("userId",userId);
        map.put("appid","2");
        map.put("type","0");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                seekInfoBean = JSON.parseObject(result, SeekInfoRecordBean.class);
                // A false result flag keeps the screen open with only a toast, and the loading
                // view is already hidden.
                if(seekInfoBean.isResultFlag()){
                    // With a total of 0, only the empty-list view is shown; the handler is not
                    // triggered, so the header fields stay unset.
                    if(seekInfoBean.getTotalCount()>0){
                        list=seekInfoBean.getData();
                        mHandler.sendEmptyMessage(1);
                    } else {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network or server failure closes the activity with the same right-slide
                // animation as the back button.
                DefaultToast.shortToast(x.app(), "获取数据失败");
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }

    @Override
    protected void initListener() {
        phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged here by an empty uuid, and the redirect goes to LoginActivity
                // with isFromMain false.
                if (User.uuid.length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }

                // 已登录、不是自己且电话不为空时拨打电话
                if (!User.userId.equals("")
                        && !User.userId.equals(seekInfoBean.getData().get(0).getUserId())
                        && !seekInfoBean.getData().get(0).getLinkMobile().equals("")) {

                    // Dials phone_tv's text, which the handler set to the first record's mobile
                    // number for logged-in viewers.
                    MyString.callPhone(SeekToPurchaseInfoBuyerActivty.this,phone_tv.getText().toString(),false);
                }
            }
        });

        chat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the phone click, this check uses userId rather than uuid to decide
                // whether the viewer is logged in.
                if (User.userId.equals("")) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }

                // 判断是否是自己
                if (User.userId.equals(seekInfoBean.getData().get(0).getUserId())) {
                    // Comparing against a null user id returns false, so a record with no id falls
                    // through to the next check rather than being treated as the viewer's own.
                    DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
                    return;
                }

                // Guards against a missing or empty counterpart id before a chat is opened with
                // it.
                if(seekInfoBean.getData().get(0).getUserId() == null || seekInfoBean.getData().get(0).getUserId().equals("")){
                    DefaultToast.shortToast(x.app(), "当前联系人异常");
                    return;
                }

                // Opens the chat screen tagged "caigou", passing the first record's title, id,
                // owner id and contact name.
                Intent intent = new Intent(x.app(),
                        OtherChatListActivity.class);
                intent.putExtra("productTitle", seekInfoBean.getData().get(0).getTitle());
                intent.putExtra("productId", seekInfoBean.getData().get(0).getId());
                intent.putExtra("otherId", seekInfoBean.getData().get(0).getUserId());
                intent.putExtra("fromwhere", "caigou");
                intent.putExtra("relatedName", seekInfoBean.getData().get(0).getLinkName());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        layout_top_btn.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Closes the screen with the right-slide exit
                                                  // animation, the same exit used when the request
                                                  // fails.
                                                  SeekToPurchaseInfoBuyerActivty.this.finish();
                                                  SeekToPurchaseInfoBuyerActivty.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                              }
                                          }
        );

        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry when logged out shows the login prompt and skips the network check and
                // the request.
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                    return;
                }

                // A retry repeats the connectivity check; only when a connection is present is the
                // retry layout hidden and the request sent again.
                if(!MyIo.isConnect2(x.app())){
                    net_liner.setVisibility(View.VISIBLE);
                    return;
                } else {
                    net_liner.setVisibility(View.GONE);
                    getData();
                }
            }
        });

        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the login prompt opens LoginActivity without checking the current login
                // state.
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        seekInfoRecordAdapter.setOnItemClickListener(new SeekInfoRecordAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(SeekToPurchaseInfoBuyerActivty.this, SeekInfoActivity.class);
                // Looks up the order id by position in list, so it relies on list being the same
                // data the adapter was given in the handler.
                intent.putExtra("orderId",list.get(postion).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void onItemClicked(String orderId, int postion) {
                Intent intent = new Intent(SeekToPurchaseInfoBuyerActivty.this, SeekInfoActivity.class);
                // This variant gets the order id from the adapter directly and does not look up
                // list.
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // The base activity inflates this layout, and initView finds every view in it.
        return R.layout.seek_buyerrecord_layout;
    }

}
