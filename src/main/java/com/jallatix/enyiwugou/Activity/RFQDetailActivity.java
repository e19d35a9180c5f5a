/*
 * Shows the full details of one buyer request for quotation, fetched by the id passed in the
 * launching intent, and offers a button that opens a chat with the buyer. onCreate binds the views
 * and starts the request. The asynchronous reply fills the text rows, hides rows whose values are
 * empty, and builds a three-column picture grid. The parsed buyerPurchase and the imgUrls list are
 * shared between the reply handler and the click listeners, so both listeners only work with data
 * once the reply has arrived.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enyiwugou.Model.RFQDetailBean;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.YiwugoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Screen for a single request; its content comes entirely from the one network call made in
 * getData.
 */
public class RFQDetailActivity extends BaseActivity {

    private TextView tv_title,tv_quantity,tv_contact,tv_email,tv_mobile,tv_whatsapp,tv_specifications,tv_date;
    private TextView tv_shipto,tv_price,tv_links,tv_time,tv_other;
    private LinearLayout ll_time,ll_links,ll_shipto,ll_other,ll_price,ll_WhatsApp,ll_mobile;
    private RecyclerView recyclerview;
    private LinearLayout loading_view;

    /**
     * Collects up to three picture URLs from the reply. The grid adapter displays this list, and
     * the whole list is passed to the image viewer so it can page through every picture.
     */
    private final ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * Stays null until a reply arrives with code 0; the chat button checks this before reading any
     * field.
     */
    RFQDetailBean.BuyerPurchaseBean buyerPurchase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enyiwugou_activity_rfq_detail);

        TextView tv_top_title = findViewById(R.id.layout_top_title);
        tv_top_title.setText("RFQ");

        loading_view = findViewById(R.id.loading_view);
        // The loading overlay stays visible until the request completes, whether it succeeds,
        // returns an error code or fails.
        loading_view.setVisibility(android.view.View.VISIBLE);

        tv_title = findViewById(R.id.tv_title);
        tv_quantity = findViewById(R.id.tv_quantity);
        tv_contact = findViewById(R.id.tv_contact);
        tv_email = findViewById(R.id.tv_email);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_whatsapp = findViewById(R.id.tv_whatsapp);
        tv_specifications = findViewById(R.id.tv_specifications);
        tv_date = findViewById(R.id.tv_date);

        tv_shipto = findViewById(R.id.tv_shipto);
        tv_price = findViewById(R.id.tv_price);
        tv_links = findViewById(R.id.tv_links);
        tv_time = findViewById(R.id.tv_time);
        tv_other = findViewById(R.id.tv_other);

        ll_time = findViewById(R.id.ll_time);
        ll_links = findViewById(R.id.ll_links);
        ll_shipto = findViewById(R.id.ll_shipto);
        ll_other = findViewById(R.id.ll_other);
        ll_price = findViewById(R.id.ll_price);
        ll_WhatsApp = findViewById(R.id.ll_WhatsApp);
        ll_mobile = findViewById(R.id.ll_mobile);

        recyclerview = findViewById(R.id.recyclerview);
        // Three columns, which matches the divide-by-three cell width computed in
        // ImageAdapter.convert.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));

        // The request is asynchronous, so the chat listener below can fire before any data exists;
        // hence its null check on buyerPurchase.
        getData();

        ImageView tv_rfq = findViewById(R.id.tv_contact_to_chat);
        tv_rfq.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(android.view.View v) {
                // An empty cached uuid counts as logged out, so the user is sent to the login
                // screen with isFromMain set to false instead of opening a chat.
                if(TextUtils.isEmpty(YiwugoCache.uuid)){
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                }else {
                    if (buyerPurchase==null) return;
                    // The buyer's user id is compared with the cached current user id; if they
                    // match, a short toast is shown and no chat opens.
                    if (buyerPurchase.getUserId().equals(YiwugoCache.userId)){
                        Toast.makeText(x.app(),"不能跟自己聊天",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The chat screen receives the buyer id and contact name, plus the request's
                    // title, first picture, id and introduction. The two fromwhere extras are
                    // fixed marker values.
                    Intent intent = new Intent(RFQDetailActivity.this, OtherChatListActivity.class);
                    intent.putExtra("otherId", buyerPurchase.getUserId());
                    intent.putExtra("relatedName", buyerPurchase.getLinkName());
                    intent.putExtra("fromwhere","rfq");
                    intent.putExtra("fromwhere1","english");
                    intent.putExtra("rfqTitle", buyerPurchase.getTitle());
                    intent.putExtra("rfqImg", buyerPurchase.getFirstPicture());
                    intent.putExtra("rfqId", buyerPurchase.getId());
                    intent.putExtra("rfqInfo", buyerPurchase.getIntroduction());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the detail URL from the intent's "id" extra and sends the cached userId as a query
     * parameter. The JSON reply is parsed with fastjson into RFQDetailBean. For example, id "123"
     * gives APP_EN_SERVER_PATH + "buyerpurchaseforapp/detail/123.html".
     */
    private void getData(){
        String id = getIntent().getStringExtra("id");
        String userId = YiwugoCache.userId;
        String url = MyString.APP_EN_SERVER_PATH + "buyerpurchaseforapp/detail/"+id+".html";
        Map<String, Object> query = new HashMap<>();
        query.put("userId", userId);
        XUtilsHttp.Get(url, query, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    RFQDetailBean rfqDetailBean = JSON.parseObject(result, RFQDetailBean.class);
                    int code = rfqDetailBean.getCode();
                    // Code 0 is treated as success; any other code shows the server message and
                    // closes the screen.
                    if (code == 0) {
                        buyerPurchase = rfqDetailBean.getBuyerPurchase();
                        tv_title.setText(buyerPurchase.getTitle());
                        tv_specifications.setText(buyerPurchase.getIntroduction());
                        // Quantity and unit are joined with one space, e.g. 500 and "pcs" give
                        // "500 pcs".
                        tv_quantity.setText(buyerPurchase.getRequirenum() + " " + buyerPurchase.getUnit());
                        tv_contact.setText(buyerPurchase.getLinkName());
                        tv_email.setText(buyerPurchase.getLinkEmail());
                        tv_date.setText(DateUtils.parseToStringDate(buyerPurchase.getCreateTime()));

                        // Each optional row follows the same pattern: the whole row is hidden when
                        // its value is empty, and the text is still assigned afterwards, so the
                        // view never keeps layout placeholder text.
                        if (TextUtils.isEmpty(buyerPurchase.getLinkMobile())) {
                            ll_mobile.setVisibility(android.view.View.GONE);
                        }
                        tv_mobile.setText(buyerPurchase.getLinkMobile());

                        if (TextUtils.isEmpty(buyerPurchase.getWhatsApp())) {
                            ll_WhatsApp.setVisibility(android.view.View.GONE);
                        }
                        tv_whatsapp.setText(buyerPurchase.getWhatsApp());

                        if (TextUtils.isEmpty(buyerPurchase.getShipTo())) {
                            ll_shipto.setVisibility(android.view.View.GONE);
                        }
                        tv_shipto.setText(buyerPurchase.getShipTo());
                        if (TextUtils.isEmpty(buyerPurchase.getExpectedPrice())) {
                            ll_price.setVisibility(android.view.View.GONE);
                        }
                        tv_price.setText(buyerPurchase.getExpectedPrice());
                        if (TextUtils.isEmpty(buyerPurchase.getExpectedTime())) {
                            ll_time.setVisibility(android.view.View.GONE);
                        }
                        tv_time.setText(buyerPurchase.getExpectedTime());
                        if (TextUtils.isEmpty(buyerPurchase.getOtherContacts())) {
                            ll_other.setVisibility(android.view.View.GONE);
                        }
                        tv_other.setText(buyerPurchase.getOtherContacts());
                        if (TextUtils.isEmpty(buyerPurchase.getShopLink())) {
                            ll_links.setVisibility(android.view.View.GONE);
                        }
                        tv_links.setText(buyerPurchase.getShopLink());

                        // Pictures are added in the order picture, picture2, picture3, skipping
                        // empty ones. The list's order therefore sets grid order and the viewer's
                        // index.
                        if (!TextUtils.isEmpty(buyerPurchase.getPicture())) {
                            imgUrls.add(buyerPurchase.getPicture());
                        }
                        if (!TextUtils.isEmpty(buyerPurchase.getPicture2())) {
                            imgUrls.add(buyerPurchase.getPicture2());
                        }
                        if (!TextUtils.isEmpty(buyerPurchase.getPicture3())) {
                            imgUrls.add(buyerPurchase.getPicture3());
                        }

                        // Only URLs containing this particular file name get the "@500w_500h.jpg"
                        // suffix; for example, ".../acf05efef8da25f8da674788535f9c71.jpeg" becomes
                        // that same URL followed by "@500w_500h.jpg". Every other URL is left
                        // unchanged.
                        for (int i = 0; i < imgUrls.size(); i++) {
                            if (imgUrls.get(i).contains("acf05efef8da25f8da674788535f9c71.jpeg"))
                                imgUrls.set(i, imgUrls.get(i) + "@500w_500h.jpg");
                        }
                        // With no pictures at all, the grid is hidden instead of showing an empty
                        // area.
                        if (imgUrls.isEmpty()){
                            recyclerview.setVisibility(android.view.View.GONE);
                        }else {
                            recyclerview.setVisibility(android.view.View.VISIBLE);
                            ImageAdapter imgAdapter = new ImageAdapter(R.layout.enyiwugo_item_only_pic, imgUrls);
                            recyclerview.setAdapter(imgAdapter);
                            imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                                    // The viewer receives the full list and the tapped position,
                                    // so it opens on the tapped picture.
                                    intent.putExtra("thisPicUrl", imgUrls);
                                    intent.putExtra("number", position);
                                    intent.putExtra("isSDCard",false);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        DefaultToast.shortToast(x.app(),rfqDetailBean.getMessage());
                        // A Handler built without arguments posts to the current thread's looper,
                        // and this callback runs there; the screen finishes one second after the
                        // toast is shown.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);

                    }
                }catch (Exception e){

                }
                // This sits after the try/catch, so the overlay is hidden on success, on a
                // non-zero code, and when parsing or binding throws.
                loading_view.setVisibility(android.view.View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Transport failures also clear the overlay, after the base callback's own
                // handling has run.
                loading_view.setVisibility(android.view.View.GONE);
            }
        });
    }

    /**
     * Binds each picture URL to a square, rounded thumbnail whose size is derived from the screen
     * width.
     */
    private static class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageAdapter(int layoutResId, List<String> data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv_pic = helper.getView(R.id.iv_pic);

            // Cell side equals screen width minus 80 dp, divided by three. For example, a 1080 px
            // screen at density 3 gives (1080 - 240) / 3 = 280 px. This is recomputed for every
            // bound item.
            int screenWidth = ScreenUtils.getScreenWidth(x.app());
            int dp2px = DisplayUtils.dp2px(x.app(),80);
            int width = (screenWidth - dp2px) / 3;
            // Width and height both use the same value, so each thumbnail is square.
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, width); //创建LayoutParams对象
            iv_pic.setLayoutParams(linearParams);

            // The URL goes through MyString.getGlideUrl before loading. A placeholder shows while
            // the image loads, and the image is center-cropped first and then given 8 px rounded
            // corners, so the corners apply to the cropped square.
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(item))
                    .placeholder(R.drawable.default_pic_loading)
                    .transform(new CenterCrop(), new RoundedCorners(8))
                    .into(iv_pic);
        }

    }


}
