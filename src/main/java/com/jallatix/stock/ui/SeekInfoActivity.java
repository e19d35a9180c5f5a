/*
 * Shows the details of one purchase request, whose id comes from the "orderId" extra. getData
 * posts that id to the purchase-detail endpoint. On success it stores the parsed SeekInfoBean and
 * sends message 1 to mHandler, whose handler fills the views, builds picList and picks a grid
 * column count. The click listeners read the same seekInfoBean to place a call, open chat, show
 * pictures full size or list the buyer's records. Users who are not logged in are sent to
 * LoginActivity instead. Which contact details and labels appear depends on login state and on
 * whether the logged-in user posted the request.
 */
package com.jallatix.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Views.CircleImageView;
import com.jallatix.creditpayment.Views.ReboundScrollView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockInfoImageAdapter;
import com.jallatix.stock.bean.SeekInfoBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;

import org.xutils.x;

/**
 * 询盘详情
 */

public class SeekInfoActivity extends WBaseActivity {
    private ImageButton layout_top_btn;
    private TextView layout_top_title, title_tv, sendtime_tv, stock_number_tv, leftDay_tv, iDCard_tv, shopName_tv, vip_tv, phone_tv, email_tv,
            timeLife_tv, stock_info, record_tv;
    private Button chat_line_btn, jiazai_again, gotosearch_bt;
    private LinearLayout no_login, net_liner, loading_view, layout_top_layout, record_liner, call_liner;
    private CircleImageView activity_my_info_img;
    private ImageView vip_image;
    private RecyclerView image_show_recyclerView;
    private StockInfoImageAdapter stockInfoImageAdapter;
    /**
     * Picture URLs of the current request, in picture-to-picture9 order with empty ones skipped,
     * so it holds at most nine. The handler fills it, the adapter displays it, and the image
     * viewer receives it with a matching index. getData clears it before each request.
     */
    private ArrayList<String> picList = new ArrayList<String>();
    private ReboundScrollView reboundscrollview;
    /**
     * Request id read from the "orderId" extra; getData sends it to the server under the key "id".
     */
    private String id;
    /**
     * Set only by a successful response and then read by the handler and by the call, chat and
     * record listeners; until the first response arrives it stays null.
     */
    private SeekInfoBean seekInfoBean;
    /**
     * Rebuilt on every message 1 with a column count that depends on how many pictures were found.
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * Runs when an existing instance receives a new intent. It switches to the new request's id
     * and fetches again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new extras; without it the id of
        // the old request would be read again.
        setIntent(intent);
        id = getIntent().getStringExtra("orderId");
        getData();
    }

    /**
     * Besides reading the id, this creates mHandler, which getData's success callback needs before
     * it can send message 1.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("orderId");
        setHander();
    }

    @Override
    protected void initView() {
        call_liner = (LinearLayout) findViewById(R.id.call_liner);
        reboundscrollview = (ReboundScrollView) findViewById(R.id.reboundscrollview);
        chat_line_btn = (Button) findViewById(R.id.chat_btn);
        stock_number_tv = (TextView) findViewById(R.id.stock_number_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        leftDay_tv = (TextView) findViewById(R.id.leftDay_tv);
        stock_info = (TextView) findViewById(R.id.stock_info);
        iDCard_tv = (TextView) findViewById(R.id.iDCard_tv);
        vip_image = (ImageView) findViewById(R.id.vip_image);
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_layout = (LinearLayout) findViewById(R.id.layout_top_layout);
        image_show_recyclerView = (RecyclerView) findViewById(R.id.image_show_recyclerView);
        activity_my_info_img = (CircleImageView) findViewById(R.id.activity_my_info_img);
        shopName_tv = (TextView) findViewById(R.id.shopName_tv);
        vip_tv = (TextView) findViewById(R.id.vip_tv);
        record_liner = (LinearLayout) findViewById(R.id.record_liner);
        timeLife_tv = (TextView) findViewById(R.id.timeLife_tv);
        email_tv = (TextView) findViewById(R.id.email_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        gotosearch_bt = (Button) findViewById(R.id.gotosearch_btn);
        sendtime_tv = (TextView) findViewById(R.id.sendtime_tv);
        record_tv = (TextView) findViewById(R.id.record_tv);
        // The adapter is created here but is only attached to the RecyclerView once a response
        // contains at least one picture.
        stockInfoImageAdapter = new StockInfoImageAdapter(x.app());
    }

    /**
     * Without a connection only net_liner is shown and nothing is fetched; the jiazai_again retry
     * button then calls getData.
     */
    @Override
    protected void initData() {
        layout_top_title.setText("求购详情");
        if (!MyIo.isConnect2(x.app())) {
            net_liner.setVisibility(View.VISIBLE);
        } else {
            getData();
        }
    }

    /**
     * Shows the loading view, then sends the id asynchronously. A failed request closes the page.
     * A response whose resultFlag is false only shows a toast, so the detail views stay unfilled.
     */
    private void getData() {
        // Clearing here keeps pictures from an earlier load out of the new list when onNewIntent
        // or retry fetches again.
        picList.clear();
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "buy/purchase/detail.htm";
        // map is inherited and is reused across calls, so a new call overwrites the previous "id"
        // entry.
        map.put("id", id);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                // The view updates are not made here: message 1 hands them to mHandler, which runs
                // them on the Looper it was created with.
                seekInfoBean = JSON.parseObject(result, SeekInfoBean.class);
                if (seekInfoBean.isResultFlag()) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.shortToast(x.app(), "获取数据失败");
                // On a network failure there is nothing to show, so the page closes with the same
                // slide-right animation as the back button.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }

    @Override
    protected void initListener() {
        // Calling needs a login (non-empty uuid), a non-empty userId that differs from the
        // poster's, and a non-empty linkMobile. Otherwise a logged-in user's tap does nothing.
        call_liner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (User.uuid.length() == 0) {// 如果没有登录，那么就要跳转到登录界面
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (!User.userId.equals("") && !User.userId.equals(seekInfoBean.getData().getUserId())) {
                        if (!seekInfoBean.getData().getLinkMobile().equals("")) {
                            // The number is taken from phone_tv, which the handler set to
                            // linkMobile in the logged-in branches.
                            MyString.callPhone(SeekInfoActivity.this, phone_tv.getText().toString(), false);
                        }
                    }
                }
            }
        });
        // The login check here uses User.userId, while the call and retry handlers check
        // User.uuid.
        chat_line_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (User.userId.equals("")) {// 如果没有登录，那么就要跳转到登录界面
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // The self check compares User.getRealUserid with the poster's id; a match stops
                // the chat from opening.
                if (User.getRealUserid().equals(seekInfoBean.getData().getUserId())) {
                    DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
                    return;
                }
                if (seekInfoBean.getData().getUserId() == null || seekInfoBean.getData().getUserId().equals("")) {
                    DefaultToast.shortToast(x.app(), "当前联系人异常");
                } else {
                    // The chat screen receives the poster as "otherId", the request's title and
                    // id, the fixed source tag "caigou" and the contact name.
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", seekInfoBean.getData().getUserId());
                    intent.putExtra("productTitle", seekInfoBean.getData().getTitle());
                    intent.putExtra("productId", seekInfoBean.getData().getId());
                    intent.putExtra("fromwhere", "caigou");
                    intent.putExtra("relatedName", seekInfoBean.getData().getLinkName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        jiazai_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button first needs a login and then a connection; it hides net_liner
                // only when both hold.
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                    return;
                }
                if (!MyIo.isConnect2(x.app())) {
                    net_liner.setVisibility(View.VISIBLE);
                    return;
                } else {
                    net_liner.setVisibility(View.GONE);
                    getData();
                }
            }
        });
        // Sends the user to LoginActivity with isFromMain false, the same as the call and chat
        // buttons do when there is no login.
        no_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DefaultToast.shortToast(x.app(), "请先登录");
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        stockInfoImageAdapter.setOnItemClickListener(new StockInfoImageAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(SeekInfoActivity.this, ImageDetailShow.class);
                // The whole picList is passed with the tapped position, so the viewer can open at
                // that picture. For example, a tap on the second cell opens at index 1.
                intent.putExtra("thisPicUrl", picList);
                intent.putExtra("number", postion);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        record_liner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeekInfoActivity.this, SeekToPurchaseInfoBuyerActivty.class);
                // Opens the poster's record list, keyed by the poster's userId.
                intent.putExtra("userId", seekInfoBean.getData().getUserId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }


    /**
     * Builds mHandler, whose message 1 is the only message it acts on and does all view updates
     * after a successful load.
     */
    private void setHander() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    /**
                     * 按登录状态和是否本人发布，显示联系方式和认证状态
                     */
                    if (User.uuid.length() == 0) {
                        // Logged out: the chat button is shown, but all three verification views
                        // are hidden whether or not the poster is verified. Phone and email are
                        // replaced by red login prompts.
                        chat_line_btn.setVisibility(View.VISIBLE);
                        if (seekInfoBean.getData().getLesseeStatus().equals("已认证")) {
                            vip_tv.setText("已实名认证");
                            vip_tv.setVisibility(View.GONE);
                            vip_image.setVisibility(View.GONE);
                            iDCard_tv.setVisibility(View.GONE);
                        } else {
                            vip_image.setVisibility(View.GONE);
                            iDCard_tv.setVisibility(View.GONE);
                            vip_tv.setText("未实名认证");
                            vip_tv.setVisibility(View.GONE);
                        }
                        phone_tv.setText("登录后查看联系电话");
                        phone_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.redfont));
                        email_tv.setText("登录后查看电子邮箱");
                        email_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.redfont));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The scroll view fills the width and wraps its height, 60dp below the top
                        // and 41dp above the bottom. The posting user's own view uses a 2dp bottom
                        // margin instead.
                        params.setMargins(0, DensityUtil.dip2px(x.app(), 60), 0, DensityUtil.dip2px(x.app(), 41));
                        reboundscrollview.setLayoutParams(params);

                    } else {
                        if (User.userId.equals(seekInfoBean.getData().getUserId())) {//自己的信息，不可以聊天和打电话
                            // The poster is viewing their own request, so chat is hidden and the
                            // scroll view fills the height with only a 2dp bottom margin.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, DensityUtil.dip2px(x.app(), 60), 0, DensityUtil.dip2px(x.app(), 2));
                            reboundscrollview.setLayoutParams(params);
                            chat_line_btn.setVisibility(View.GONE);
                            iDCard_tv.setVisibility(View.GONE);
                            if (seekInfoBean.getData().getLesseeStatus().equals("已认证")) {
                                vip_tv.setText("已认证");
                                vip_image.setVisibility(View.GONE);
                            } else {
                                vip_image.setVisibility(View.GONE);
                                vip_tv.setText("未认证");
                                // An unverified poster sees "未认证" and gotosearch_bt is shown; a
                                // verified one sees "已认证".
                                gotosearch_bt.setVisibility(View.VISIBLE);
                            }
                        } else {//别人的信息，可以聊天、打电话和查看 email
                            // Another user's request, viewed while logged in: same layout and
                            // hidden verification views as the logged-out case, but the real phone
                            // and email are shown.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, DensityUtil.dip2px(x.app(), 60), 0, DensityUtil.dip2px(x.app(), 41));
                            reboundscrollview.setLayoutParams(params);
                            chat_line_btn.setVisibility(View.VISIBLE);
                            if (seekInfoBean.getData().getLesseeStatus().equals("已认证")) {
                                vip_tv.setText("已实名认证");
                                vip_tv.setVisibility(View.GONE);
                                vip_image.setVisibility(View.GONE);
                                iDCard_tv.setVisibility(View.GONE);
                            } else {
                                vip_image.setVisibility(View.GONE);
                                iDCard_tv.setVisibility(View.GONE);
                                vip_tv.setText("未实名认证");
                                vip_tv.setVisibility(View.GONE);
                            }
                        }
                        // Both logged-in branches show the contact's real phone and email, and the
                        // call handler dials the text shown here.
                        phone_tv.setText(seekInfoBean.getData().getLinkMobile());
                        email_tv.setText(seekInfoBean.getData().getLinkEmail());
                    }
                    // The avatar is center-cropped and then rounded. The same drawable serves as
                    // placeholder and error image, and DiskCacheStrategy.ALL caches both the
                    // original and the transformed image.
                    Glide.with(x.app()).load(MyString.getGlideUrl(seekInfoBean.getData().getAvatar(),350))
                            .placeholder(R.drawable.userinfo_faceimg_bg)
                            .error(R.drawable.userinfo_faceimg_bg)
                            .centerCrop()
                            .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 10))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(activity_my_info_img);
                    shopName_tv.setText(seekInfoBean.getData().getLinkName());
                    title_tv.setText(seekInfoBean.getData().getTitle());
                    // The introduction is parsed as HTML, so markup sent by the server is rendered
                    // as styled text rather than shown as tags.
                    stock_info.setText(Html.fromHtml(seekInfoBean.getData().getIntroduction()));

                    // Nine fixed picture fields are checked in order; empty or null ones are
                    // skipped, so the list has no gaps. For example, if only picture and picture3
                    // are set, picList holds two entries.
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture())) {
                        picList.add(seekInfoBean.getData().getPicture());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture2())) {
                        picList.add(seekInfoBean.getData().getPicture2());
                    }

                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture3())) {
                        picList.add(seekInfoBean.getData().getPicture3());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture4())) {
                        picList.add(seekInfoBean.getData().getPicture4());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture5())) {
                        picList.add(seekInfoBean.getData().getPicture5());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture6())) {
                        picList.add(seekInfoBean.getData().getPicture6());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture7())) {
                        picList.add(seekInfoBean.getData().getPicture7());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture8())) {
                        picList.add(seekInfoBean.getData().getPicture8());
                    }
                    if (!TextUtils.isEmpty(seekInfoBean.getData().getPicture9())) {
                        picList.add(seekInfoBean.getData().getPicture9());
                    }
                    // With no pictures the grid is hidden and the adapter is never attached.
                    if (picList.size() == 0) {
                        image_show_recyclerView.setVisibility(View.GONE);
                    } else {

                        // Column count by picture count: 1 gives one column; 2 or 4 give two
                        // columns (one or two full rows); 3 and 5 to 9 give three. For example, 5
                        // pictures fill one row of three plus one row of two.
                        if (picList.size() == 1) {
                            gridLayoutManager = new GridLayoutManager(SeekInfoActivity.this, 1) {
                                /**
                                 * 禁止滑动
                                 */
                                @Override
                                public boolean canScrollVertically() {
                                    // The grid never scrolls itself, so vertical scrolling is left
                                    // to the enclosing ReboundScrollView.
                                    return false;
                                }
                            };
                        } else if (picList.size() == 2 || picList.size() == 4) {
                            gridLayoutManager = new GridLayoutManager(SeekInfoActivity.this, 2) {
                                /**
                                 * 禁止滑动
                                 */
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            };
                        } else {
                            gridLayoutManager = new GridLayoutManager(SeekInfoActivity.this, 3) {
                                /**
                                 * 禁止滑动
                                 */
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            };
                        }
                        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                        image_show_recyclerView.setLayoutManager(gridLayoutManager);
                        image_show_recyclerView.setAdapter(stockInfoImageAdapter);
                        // The adapter gets the same list object the image viewer later receives,
                        // so grid positions match the viewer's indexes.
                        stockInfoImageAdapter.setData(picList);
                        stockInfoImageAdapter.notifyDataSetChanged();
                    }
                    // The first 8 characters of getOverTime, its yyyyMMdd part, are the only part
                    // used for the day count; a shorter value leaves the day count empty. A
                    // yyyyMMddHHmmss stamp loses its HHmmss part here.
                    String overTimeStr = String.valueOf(seekInfoBean.getData().getOverTime());
                    if (overTimeStr.length() < 8) {
                        leftDay_tv.setText("");
                    } else {
                    // The remaining days are shown in yellow between grey "还剩" and "天".
                    String leftime = "</font><font   color=\"#727172\">" + "还剩" + "</font><font  color=\"#FEDA4B\">" + MFUtils.getTimeCha(overTimeStr.substring(0, 8), true) + "</font><font   color=\"#727172\">" + "天" + "</font>";
                    leftDay_tv.setText(Html.fromHtml(leftime));
                    }
                    // The unit is appended only when it is non-empty. For example, a required
                    // number of 100 with unit "吨" shows "100吨", and with no unit just "100".
                    stock_number_tv.setText(seekInfoBean.getData().getRequirenum() + (TextUtils.isEmpty(seekInfoBean.getData().getUnit()) ? "" : seekInfoBean.getData().getUnit()));
                    // The update time is parsed as yyyyMMddHHmmss and shown as yyyy-MM-dd
                    // HH:mm:ss, with a trailing space.
                    sendtime_tv.setText(DateUtils.parseToStrDate(seekInfoBean.getData().getUpdateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss "));
                    // The end date uses the same input pattern as the update time, but only the
                    // date part is shown.
                    timeLife_tv.setText(DateUtils.parseToStrDate(seekInfoBean.getData().getOverTime(), "yyyyMMddHHmmss", "yyyy-MM-dd "));
                    record_tv.setText(seekInfoBean.getTotalCount());
                }
            }
        };
    }

    /**
     * The base class inflates this layout; every findViewById in initView looks up an id inside
     * it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.seek_info_layout;
    }
}
