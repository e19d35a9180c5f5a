package com.jallatix.chat;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.model.userInfo;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.ComplaintActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CustomImageSpan;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {
    private ImageView iv_jushou;
    private TextView tv_jushou;
    private long ShopId;
    int MsgType;
    private boolean isDHT;
    private boolean isBlack;
    private userInfo userinfo;
    private int menu_black_type = -1;
    private boolean isText;
    private boolean isVIP;
    private PopupWindow popupWindow;
    private chatMsgList Olist;
    private ImageView chatBlackImage;
    private ImageView chatDinghuotongImage;
    private ImageView chatOfficialImage;
    private TextView chatTitleTv;
    private ImageView chatVipImage;
    private ImageView chatZhuanshuImage;
    private boolean isHaveLabel;
    @ViewInject(R.id.bar_edit_text)
    private PasteEditText leaveWordEdit;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    String otherId;
    String relatedName;
    @ViewInject(R.id.send_product_img)
    private ImageView send_product_img;
    @ViewInject(R.id.send_product_title)
    private TextView send_product_title;
    View shopTitleLayout;
    private String titleContent;
    private boolean isSpecProduct = false;


    private void ImgSendDialog(final String pasetContent) {
        Logger.getLogger(getClass()).d("ImgSendDialog , pasetContent =%s", pasetContent);

        View view = LayoutInflater.from(this).inflate(R.layout.msg_send_image_layout, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
        // Both tapping outside and the back key close the dialog without sending.
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(x.app()) - DensityUtils.dp2px(x.app(), 100);
        // The image is 10% taller than it is wide. A 1080px screen at density 3 gives width 1080 -
        // 300 = 780 and height 858; the dialog is then 858 + 108 = 966px tall.
        int height = width * 11 / 10;
        // The dialog is 36dp taller than the image view set below.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width,DensityUtils.dp2px(x.app(), 36) + height);
        WindowManager.LayoutParams p = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(p);
        mobileShowDialog.setContentView(view, relativeParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        ImageView msg_send_img = (ImageView) view.findViewById(R.id.msg_send_img);
        msg_send_img.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        DisplayImageUtils.displayImage(x.app(), msg_send_img, pasetContent, R.drawable.default_pic_loading,false);

        Button btnSend = (Button) view.findViewById(R.id.msg_send_img_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
                // The loading view is shown before the send starts; nothing in this dialog hides
                // it again.
                loading_view.setVisibility(View.VISIBLE);
                leaveWordSend(0, pasetContent, "");
            }
        });


        Button btnCancel = (Button) view.findViewById(R.id.msg_send_img_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    private void ProductSendDialog(final String pasetContent, final String productid, final String img, final String title, final String price, final String pos) {
        // The input box is cleared before the dialog opens, so the pasted text is gone even if the
        // user cancels.
        leaveWordEdit.setText("");
        // A link counts as English-site when it contains the English server path or either English
        // host name.
        boolean isEnStationRequest = pasetContent.contains(com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH)||pasetContent.contains("en.jallatix.com")||pasetContent.contains("en.yiwugo.com");
        // The spec check runs only for product-detail links that are not on the English site.
        // isSpecProduct is read only when Send is tapped, not while the dialog is built.
        if(!isEnStationRequest&&pasetContent.contains("/product/detail/"))checkSpecProduct(productid);
        Logger.getLogger(getClass()).d("ProductSendDialog , pasetContent =%s ,title =%s", img, title);

        View view = LayoutInflater.from(this).inflate(R.layout.msg_send_product_layout, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);

        mobileShowDialog.setContentView(view);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        ImageView msg_send_img = (ImageView) view.findViewById(R.id.send_product_img);
        TextView send_product_title = (TextView) view.findViewById(R.id.send_product_title);
        send_product_title.setText(title);

        TextView send_product_price = (TextView) view.findViewById(R.id.send_product_price);
        // Any link containing "shops" hides the price. Only links containing "/shops/" have their
        // URL rebuilt below, so a link with "shops" elsewhere loses the price but keeps its URL.
        if (pasetContent.contains("shops")) {
            send_product_price.setText("");
            send_product_price.setVisibility(View.GONE);
        } else {
            send_product_price.setText(price);
        }
        // The preview goes through getGlideUrl, but the sent extra uses toSelecctImagPath, so the
        // two may differ for the same img.
        Glide.with(OtherChatListActivity.this).load(MyString.getGlideUrl(img)).error(R.drawable.image_loading).placeholder(R.drawable.image_loading).fitCenter().into(msg_send_img);

        Button btnSend = (Button) view.findViewById(R.id.msg_send_img_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
                // Same as the image dialog: the loading view is shown before the product message
                // is sent.
                loading_view.setVisibility(View.VISIBLE);
                isText = false;
                extra e = new extra();
                e.setImg(MyString.toSelecctImagPath(img));
                e.setTitle(title);
                e.setInfo(price);
                e.setPos(pos);
                e.setTid(productid);
                // The extra is serialized to JSON and sent alongside the link as the message
                // payload.
                if(isSpecProduct)e.setSkuProduct("1");//1代表该商品有规格属性
                // A "/vipproduct/" link marks the message as VIP.
                if (pasetContent.contains("/vipproduct/")) {
                    e.setVip(true);
                }
                String pasteContentNew = pasetContent;
                if (pasetContent.contains("/shops/")) {
                    // For shop links the sent URL is rebuilt from productid, so that parameter
                    // carries the shop id in this case.
                    pasteContentNew = "https://wap.yiwugo.com/shops/" + productid;
                }

                // MsgType and isText are fields, set before leaveWordSend rather than passed to
                // it.
                MsgType = 3;
                leaveWordSend(0, pasteContentNew, JSON.toJSONString(e));
            }
        });


        Button btnCancel = (Button) view.findViewById(R.id.msg_send_img_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    public void createDialogConnect() {
        Dialog selectImgDialog = new Dialog(this, R.style.Dialog_switch1);
        selectImgDialog.setContentView(inflate.inflate(R.layout.to_connect_seller_phone,
                null));
        selectImgDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = selectImgDialog.getWindow().getAttributes();
        // Full width with wrapped height, anchored to the bottom edge, so it opens as a bottom
        // sheet.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        selectImgDialog.getWindow().setAttributes(p);
        Window window = selectImgDialog.getWindow();
        window.setWindowAnimations(R.style.map_switch_anim1);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        selectImgDialog.show();
    }

    /**
     * 初始化新标题布局
     */
    private void initNewTitleLayout() {
        View dyyTitleLayout = findViewById(R.id.dyy_title_layout);
        shopTitleLayout = findViewById(R.id.chat_title_layout);
        // User.dyy "1" picks which title layout supplies the views. The click listener below is
        // attached to shopTitleLayout in both cases.
        if ("1".equals(User.dyy)) {
            chatTitleTv = dyyTitleLayout.findViewById(R.id.layout_top_chat_title_tv);
            chatBlackImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_black_img);
            chatDinghuotongImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_dht_img);
            chatVipImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_vip_img);
            chatZhuanshuImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_zhuanshu_img);
            chatOfficialImage = dyyTitleLayout.findViewById(R.id.layout_top_chat_official_img);
        } else {
            chatTitleTv = shopTitleLayout.findViewById(R.id.layout_top_chat_title_tv);
            chatBlackImage = shopTitleLayout.findViewById(R.id.layout_top_chat_black_img);
            chatDinghuotongImage = shopTitleLayout.findViewById(R.id.layout_top_chat_dht_img);
            chatVipImage = shopTitleLayout.findViewById(R.id.layout_top_chat_vip_img);
            chatZhuanshuImage = shopTitleLayout.findViewById(R.id.layout_top_chat_zhuanshu_img);
            chatOfficialImage = shopTitleLayout.findViewById(R.id.layout_top_chat_official_img);
        }
        shopTitleLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //点击跳转店铺详情
                if (userinfo != null && userinfo.getUser() != null && "1".equals(userinfo.getUser().getType())) {
                    String shopId;
                    if (ShopId == 0) {
                        //ShopId为0时取用户信息中的店铺id
                        shopId = userinfo.getUser().getShopId();
                    } else {
                        shopId = String.valueOf(ShopId);
                    }
                    Intent intentStroeDetail = new Intent(OtherChatListActivity.this, StoreDetailViewActivity.class);
                    intentStroeDetail.putExtra("shopid", shopId);
                    toIntent(intentStroeDetail, false, true);
                }
            }
        });
        updateTitileShow();

    }

    /**
     * 更新标题显示
     */
    private void updateTitileShow() {
        // An empty title returns before any view is touched, so the icons keep whatever visibility
        // they already had.
        if (TextUtils.isEmpty(titleContent)) {
            return;
        }
        chatTitleTv.setText(titleContent);
        if (!isDHT) {
            chatDinghuotongImage.setVisibility(View.GONE);
        } else {
            chatDinghuotongImage.setVisibility(View.VISIBLE);
        }
        if (!isVIP) {
            chatVipImage.setVisibility(View.GONE);
        } else {
            chatVipImage.setVisibility(View.VISIBLE);
        }
        // The official icon depends only on otherId being in the official service list, not on
        // isDHT or isVIP.
        if (MyString.Official_customer_service_all_list.contains(otherId)) {
            chatOfficialImage.setVisibility(View.VISIBLE);
        } else {
            chatOfficialImage.setVisibility(View.GONE);
        }
        // A null Olist hides the 专属 icon.
        if (Olist != null && "1".equals(Olist.getKf())) {
            chatZhuanshuImage.setVisibility(View.VISIBLE);
        } else {
            chatZhuanshuImage.setVisibility(View.GONE);
        }
    }

    /**
     * 获取标题富文本样式
     *
     * @param titleContent 标题文本
     * @param tv           控件
     * @param screenWidth  最大宽度
     * @return 返回富文本样式
     */
    @Deprecated
    private SpannableStringBuilder getSpannableStringBuilder(String titleContent, TextView tv, int screenWidth) {
        if (TextUtils.isEmpty(titleContent)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder spannableStringBuilder;
        String blackContent = " ab cd";
        String dhtContent = "  a";
        Paint paint = tv.getPaint();
        int spaceW = Math.round(paint.measureText(titleContent));
        int textLength = titleContent.length();
        if (isDHT && isBlack) {
            // Width is reserved for the two icons: 30dp plus 40dp. At density 3 that is 90 + 120 =
            // 210px. With screenWidth 900 and a title measuring 800px, 1010 > 900, so breakText
            // keeps only the characters that fit in 690px.
            int blackAdndDthOffsetDis = DensityUtil.dip2px(x.app(), 30) + DensityUtil.dip2px(x.app(), 40);
            int needNum = spaceW + blackAdndDthOffsetDis;
            if (screenWidth < needNum) {
                //跳过“...ab cd”字占用位
                int num = paint.breakText(titleContent, true, screenWidth - blackAdndDthOffsetDis, null);
                // Math.min keeps the substring end within the title. The ellipsis takes the place
                // of the leading space, so the six-character tail used by the spans below stays
                // the same.
                blackContent = titleContent.substring(0, Math.min(num, textLength)) + "…ab cd";
            } else {
                blackContent = titleContent + blackContent;
            }
            // The 50 added here, and the 80 in the other branches, are raw pixels and not dp. The
            // threshold for widening the padding is therefore looser than the one for truncating.
            needNum = spaceW + blackAdndDthOffsetDis + 50;
            if (screenWidth < needNum) {
                //撑开滚动区间
                if ("1".equals(User.dyy)) {
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 40), tv.getPaddingBottom());
                } else {
                    int padding = DensityUtil.dip2px(x.app(), 30);
                    tv.setPadding(padding, tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 80), tv.getPaddingBottom());
                }
            }
            spannableStringBuilder = new SpannableStringBuilder(blackContent);
            Bitmap vipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_vip);
            int vipW = DensityUtil.dip2px(x.app(), 28);
            int vipH = DensityUtil.dip2px(x.app(), 13);
            // The placeholder tail is always six characters, " ab cd" or "…ab cd", so
            // length-5..length-3 puts the VIP image over "ab" and length-2..length puts the
            // blacklist icon over "cd". Changing either placeholder string shifts both spans.
            spannableStringBuilder.setSpan(new CustomImageSpan(OtherChatListActivity.this, CustomImageSpan.imageScale(vipBitmap, vipW, vipH)), spannableStringBuilder.length() - 5
                    , spannableStringBuilder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Bitmap blackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_icon_balck);
            int blackW = DensityUtil.dip2px(x.app(), 38);
            int blackH = DensityUtil.dip2px(x.app(), 14);
            spannableStringBuilder.setSpan(new CustomImageSpan(OtherChatListActivity.this, CustomImageSpan.imageScale(blackBitmap, blackW, blackH)), spannableStringBuilder.length() - 2
                    , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (isDHT) {
            int dhtOffsetDis = DensityUtil.dip2px(x.app(), 30);
            int num = paint.breakText(titleContent, true, screenWidth - dhtOffsetDis, null);
            int needNum = spaceW + dhtOffsetDis;
            if (screenWidth < needNum) {
                // "… a" and "  a" both end in " a", and the span below always covers the last two
                // characters. The isBlack branch reuses these same dhtContent strings with the
                // blacklist icon.
                dhtContent = titleContent.substring(0, num) + "… a";
            } else {
                dhtContent = titleContent + dhtContent;
            }
            needNum = spaceW + dhtOffsetDis + 80;
            if (screenWidth < needNum) {
                //撑开滚动区间
                if ("1".equals(User.dyy)) {
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 40), tv.getPaddingBottom());
                } else {
                    int padding = DensityUtil.dip2px(x.app(), 30);
                    tv.setPadding(padding, tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 80), tv.getPaddingBottom());
                }
            }
            spannableStringBuilder = new SpannableStringBuilder(dhtContent);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_vip);
            int w = DensityUtil.dip2px(x.app(), 28);
            int h = DensityUtil.dip2px(x.app(), 13);

            spannableStringBuilder.setSpan(new CustomImageSpan(OtherChatListActivity.this, CustomImageSpan.imageScale(bitmap, w, h)), spannableStringBuilder.length() - 2
                    , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (isBlack) {
            int blackOffsetDis = DensityUtil.dip2px(x.app(), 40);
            int num = paint.breakText(titleContent, true, screenWidth - blackOffsetDis, null);
            int needNum = spaceW + blackOffsetDis;
            if (screenWidth < needNum) {
                dhtContent = titleContent.substring(0, num) + "… a";
            } else {
                dhtContent = titleContent + dhtContent;
            }
            needNum = spaceW + blackOffsetDis + 80;
            if (screenWidth < needNum) {
                //撑开滚动区间
                if ("1".equals(User.dyy)) {
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 40), tv.getPaddingBottom());
                } else {
                    int padding = DensityUtil.dip2px(x.app(), 30);
                    tv.setPadding(padding, tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 80), tv.getPaddingBottom());
                }
            }
            spannableStringBuilder = new SpannableStringBuilder(dhtContent);
            Bitmap blackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_icon_balck);
            int blackW = DensityUtil.dip2px(x.app(), 38);
            int blackH = DensityUtil.dip2px(x.app(), 14);
            spannableStringBuilder.setSpan(new CustomImageSpan(OtherChatListActivity.this, CustomImageSpan.imageScale(blackBitmap, blackW, blackH)), spannableStringBuilder.length() - 2
                    , spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no icons nothing is truncated; a title wider than screenWidth only widens the
            // padding.
            if (screenWidth < spaceW) {
                //撑开滚动区间
                if ("1".equals(User.dyy)) {
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 40), tv.getPaddingBottom());
                } else {
                    int padding = DensityUtil.dip2px(x.app(), 30);
                    tv.setPadding(padding, tv.getPaddingTop(), DensityUtil.dip2px(x.app(), 80), tv.getPaddingBottom());
                }
            }
            spannableStringBuilder = new SpannableStringBuilder(titleContent);
        }
        return spannableStringBuilder;
    }


    private void showPopupWindow(View v) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.otherchat_pop, null);
        TextView tv_look_info = (TextView) convertView.findViewById(R.id.tv_look_info);
        TextView tv_history = (TextView) convertView.findViewById(R.id.tv_history);
        LinearLayout heimingdan = (LinearLayout) convertView.findViewById(R.id.chat_pop_jushouxiaoxi_layout);
        // tv_jushou and iv_jushou are fields and are reassigned on every popup, so code outside
        // this method reaches the views of the latest popup.
        tv_jushou = (TextView) convertView.findViewById(R.id.tv_jushou);
        iv_jushou = (ImageView) convertView.findViewById(R.id.iv_jushou);
        TextView tousu = (TextView) convertView.findViewById(R.id.tv_tousu);
        TextView tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
        TextView tv_jubao = (TextView) convertView.findViewById(R.id.tv_jubao);

        tv_jubao.setVisibility(View.GONE);

        // The popup is half the screen wide and drops down below the tapped view.
        popupWindow = new PopupWindow(convertView, ScreenUtils.getScreenWidth(x.app()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v);
        // This runs after the views above are assigned and after the popup is shown.
        statusBlack(menu_black_type);

        // When Olist is null the report label keeps its layout text.
        if (Olist != null) tousu.setText("举报(" + Olist.getReportCount() + "个)");

        // The complaint entry shows only for users of type "1" and only when User.dyy is not "1".
        // The store entry shows for every type "1" user.
        if (userinfo != null && userinfo.getUser() != null && "1".equals(userinfo.getUser().getType())) {
            tv_look_info.setText("商家资料");
            tv_shop.setVisibility(View.VISIBLE);
            if ("1".equals(User.dyy)) {
                tousu.setVisibility(View.GONE);
            } else {
                tousu.setVisibility(View.VISIBLE);
            }
        } else {
            tv_shop.setVisibility(View.GONE);
            tousu.setVisibility(View.GONE);
        }


        // 黑名单点击事件
        iv_jushou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blacklisting needs userinfo loaded; without it only a toast is shown.
                if (userinfo != null) {
                    gotoBlack(menu_black_type);
                } else {
                    DefaultToast.shortToast(x.app(), "查询用户信息失败");
                }
            }
        });

        // 查看资料点击事件
        tv_look_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                Intent lookInfo = new Intent(x.app(), ChatInfoActivity.class);
                lookInfo.putExtra("userId", otherId);
                lookInfo.putExtra("userNick", relatedName);
                lookInfo.putExtra("fromChat", true);
                lookInfo.putExtra("isHaveLabel", isHaveLabel);
                // Only the exact nickname "专属客服" marks the info screen as a service account.
                if (relatedName != null && relatedName.equals("专属客服")) {
                    lookInfo.putExtra("isKefu", true);
                }
                startActivity(lookInfo);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // 聊天记录点击事件
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent msghistory = new Intent(OtherChatListActivity.this, MsgHistoryActivity.class);
                msghistory.putExtra("userId", otherId);
                startActivity(msghistory);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        tv_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                goJubao();
            }
        });

        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getApplicationContext(), ComplaintActivity.class);
                intent.putExtra("shopName", chatTitleTv.getText().toString());
                intent.putExtra("marketInfo", "");
                intent.putExtra("shopId", Olist.getShopId() + "");
                intent.putExtra("sid", Olist.getSid());
                // A negative report count is not passed on, so ComplaintActivity falls back to its
                // own default for "tousucount".
                if (Olist.getReportCount() >= 0) {
                    intent.putExtra("tousucount", Olist.getReportCount());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intentStroeDetail = new Intent(OtherChatListActivity.this, StoreDetailViewActivity.class);
                // This passes ShopId as it is, including 0. The title-bar click instead falls back
                // to the shop id in userinfo.
                intentStroeDetail.putExtra("shopid", String.valueOf(ShopId));
                toIntent(intentStroeDetail, false, true);
            }
        });
    }
}
