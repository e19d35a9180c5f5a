package com.jallatix.chat;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.chat.model.OrderExtra;
import com.jallatix.chat.model.extra;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Chat screen that, depending on the "fromwhere" source, offers a card for sending the item the
 * chat was opened from. It also turns granted permission results back into the action that asked
 * for them.
 */
@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {

  /**
   * 聊天消息来源
   */
  String fromwhere;

  /**
   * The other party's user id. The stock and purchase cards compare it with the current user's id
   * to block sending to oneself.
   */
  String otherId;

  private String productId;
  @ViewInject(R.id.send_product_layout)
  private RelativeLayout send_product_layout;
  @ViewInject(R.id.send_product_title)
  private TextView send_product_title;
  @ViewInject(R.id.send_product_img)
  private ImageView send_product_img;
  @ViewInject(R.id.send_product_cancel)
  private Button send_product_cancel;
  @ViewInject(R.id.send_product_ok)
  private Button send_product_ok;
  @ViewInject(R.id.loading_view)
  private LinearLayout loading_view;
  @ViewInject(R.id.tipTextView)
  private TextView tipTextView;
  /**
   * isText and MsgType are set by each send handler just before leaveWordSend, so they describe
   * the message being sent.
   */
  private boolean isText;
  int MsgType;
  @ViewInject(R.id.to_connect_seller_info)
  private TextView to_connect_seller_info;

  /**
   * Card views used by the "rfq" and "order"/"vip_order" sources through showSendView and
   * hideSendView. The other sources use send_product_layout instead.
   */
  private LinearLayout sendDialogLayout;
  private TextView sendDialogTitleTv;
  private ImageView sendDialogImage;
  private TextView sendDialogInfoTv;

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // With an empty grantResults array the loop never runs and this stays true.
    boolean isAllGranted = true;
    // 判断是否所有的权限都已经授予了
    for (int grant : grantResults) {
      if (grant != PackageManager.PERMISSION_GRANTED) {
        isAllGranted = false;
        break;
      }
    }

    if (isAllGranted) {
      // Each request code re-runs the action that asked for the permission, and only when every
      // permission was granted. Unknown codes do nothing here.
      if (requestCode == 1008) {
        // pick picture
        pickPhoto();
      } else if (requestCode == 1009) {
        // take photo
        takePhoto();
      } else if (requestCode == 1010) {
        // video
        activitySmallVideo(null);
      } else if (requestCode == 1001) {
        // voice
        clickVoice();
      }else if (requestCode == 1012) {
        // file
        activityChatFile(null);
      }else if (requestCode == 2010) {
        // call
        activityChatCall(null);
      }
    }

    //  发送广播，通知发消息的Activity权限有变
    Intent permissionIntent = new Intent();
    // The broadcast goes out whether or not the permissions were granted, and for any request
    // code, so listeners always learn the outcome.
    permissionIntent.setAction("permission_change");
    permissionIntent.putExtra("isAllGranted", isAllGranted);
    LocalBroadcastManager.getInstance(this).sendBroadcast(permissionIntent);
  }

  // 根据消息来源显示对应的发送卡片
  private void setTarget() {
    // A switch on a null String throws NullPointerException. An empty value reaches the default
    // branch instead and shows no card.
    if (this.fromwhere == null) {
      this.fromwhere = "";
    }
    switch (this.fromwhere) {
      case "product"://商品
        String whereEnglish = this.getIntent().getStringExtra("fromwhere1");
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String goodsTitle = this.getIntent().getStringExtra("productTitle");
        final String productImg = this.getIntent().getStringExtra("productImg");
        final String proPrice = this.getIntent().getStringExtra("productPrice");
        // Kept in a field because the click listeners below read it when they are clicked, not
        // when they are created.
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText(goodsTitle);

        Glide.with(this).load(MyString.getGlideUrl(productImg)).error(R.drawable.image_loading).placeholder(R.drawable.image_loading)
                .fitCenter().into(send_product_img);
        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        // Assigned exactly once in either branch, so the anonymous listener can capture it.
        String sendurl;
        if ("english".equals(whereEnglish)) {
          send_product_cancel.setText("cancel");
          send_product_ok.setText("Send");
          sendurl = com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH + "product/detail/" + productId + ".html";
          to_connect_seller_info.setText("click here to make a phone call");
        } else {
          send_product_cancel.setText("取消关闭");
          send_product_ok.setText("发送商品链接");
          sendurl = "https://www.market.example/product/detail/" + productId + ".html";
        }
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            // An empty uuid means nobody is logged in. The card stays visible so the user can send
            // after logging in.
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              send_product_layout.setVisibility(View.GONE);
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              isText = false;
              // Each source has its own message type: product 3, rfq 34, kucun 6, caigou 5,
              // express 8, order and vip_order 9, ershou 7.
              MsgType = 3;
              extra extra = new extra();
              extra.setImg(MyString.toSelecctImagPath(productImg));
              extra.setTitle(goodsTitle);
              extra.setInfo(proPrice);
              extra.setTid(productId);
              // A product sends its detail-page URL as the text and its card data as JSON. For
              // example, id 42 in Chinese mode gives ".../product/detail/42.html".
              leaveWordSend(0, sendurl, JSON.toJSONString(extra));
            }
          }
        });
        send_product_title.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Reads the field at click time, so a later change to fromwhere disables these links.
            if ("product".equals(fromwhere)) {
              if ("english".equals(whereEnglish)) {
                Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                // The English detail screen takes the id as "productId", while the Chinese one
                // below takes it as "shopid".
                intent.putExtra("productId", productId);
                intent.putExtra("fromDongdong", true);
                startActivity(intent);
              } else {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", productId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
              }
            }
          }
        });
        send_product_img.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if ("product".equals(fromwhere)) {
              if ("english".equals(whereEnglish)) {
                Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("fromDongdong", true);
                startActivity(intent);
              } else {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", productId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
              }
            }
          }
        });
        break;
      case "rfq"://RFQ
        String rfq_title = this.getIntent().getStringExtra("rfqTitle");
        String rfq_img = this.getIntent().getStringExtra("rfqImg");
        String rfq_info = this.getIntent().getStringExtra("rfqInfo");
        String rfq_id = this.getIntent().getStringExtra("rfqId");

        // Without an image the card shrinks to a 190×78 dp text-only dialog, and the title is
        // shown in bold in the info view.
        if (TextUtils.isEmpty(rfq_img)) {
          sendDialogImage.setVisibility(View.GONE);

          sendDialogLayout.getLayoutParams().width = DensityUtil.dip2px(this, 190f);
          sendDialogLayout.getLayoutParams().height = DensityUtil.dip2px(this, 78f);
          sendDialogLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_alert_round_dialog));
          sendDialogInfoTv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
          sendDialogInfoTv.setTypeface(Typeface.DEFAULT_BOLD);
          sendDialogInfoTv.setText(rfq_title);
          sendDialogInfoTv.setPadding(0, DensityUtil.dip2px(this, 5f), 0, 0);
        } else {
          sendDialogImage.setVisibility(View.VISIBLE);
          DisplayImageUtils.displayImage(this, sendDialogImage, MyString.toSelecctImagPath(rfq_img), false);
        }
        sendDialogTitleTv.setText("Send RFQ Link");

        sendDialogLayout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (User.uuid.isEmpty()) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              hideSendView();
              // The RFQ send shows the loading view with no tip text, unlike the other sources.
              tipTextView.setText("");
              loading_view.setVisibility(View.VISIBLE);
              isText = false;
              MsgType = 34;

              extra extra = new extra();
              // With no image an empty string is sent, rather than passing an empty path through
              // toSelecctImagPath.
              if (TextUtils.isEmpty(rfq_img)) {
                extra.setImg("");
              } else {
                extra.setImg(MyString.toSelecctImagPath(rfq_img));
              }
              extra.setTitle(rfq_title);
              extra.setInfo(rfq_info);
              extra.setTid(rfq_id);
              // An RFQ sends its title as the message text, not a link.
              leaveWordSend(0, rfq_title, JSON.toJSONString(extra));
            }
          }
        });

        showSendView();
        break;
      case "kucun"://库存
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String kcTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText("[库存] " + kcTitle);
        // Stock and purchase cards have no picture. Only the title, with its tag prefix, is shown.
        send_product_img.setVisibility(View.GONE);
        send_product_cancel.setText("取消");
        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        send_product_ok.setText("发库存链接");
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else if (User.getRealUserid().equals(otherId)) {
              DefaultToast.shortToast(x.app(), "不能和自己聊天");
            } else {
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              send_product_layout.setVisibility(View.GONE);
              isText = false;
              MsgType = 6;
              // Stock sends the raw product id as the third argument instead of a JSON extra.
              // Purchase does the same.
              leaveWordSend(0, kcTitle, productId);
            }
          }
        });
        break;

      case "caigou"://采购
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String cgTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText("[求购] " + cgTitle);
        send_product_img.setVisibility(View.GONE);
        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        send_product_ok.setText("发送求购链接");
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else if (User.getRealUserid().equals(otherId)) {
              DefaultToast.shortToast(x.app(), "不能和自己聊天");
            } else {
              send_product_layout.setVisibility(View.GONE);
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              isText = false;
              MsgType = 5;
              leaveWordSend(0, cgTitle, productId);
            }
          }
        });
        break;
      //快递通
      case "express":
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String expressTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText("[快递通] " + expressTitle);
        final String expressImg = this.getIntent().getStringExtra("productImg");
        final String expressInfo = this.getIntent().getStringExtra("productInfo");
        final String expressBuyer = this.getIntent().getStringExtra("isBuyer");
        final String expressStatus = this.getIntent().getStringExtra("status");
        Glide.with(this).load(MyString.getGlideUrl(expressImg)).error(R.drawable.kuaiditong).placeholder(R.drawable.kuaiditong)
                .fitCenter().into(send_product_img);
        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        send_product_ok.setText("发送快递通链接");
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              send_product_layout.setVisibility(View.GONE);
              isText = false;
              MsgType = 8;
              extra extra = new extra();
              // The express image path goes into the extra as received, without toSelecctImagPath.
              extra.setImg(expressImg);
              extra.setTitle(expressTitle);
              extra.setInfo(expressInfo);
              extra.setTid(productId);
              extra.setBuyer(expressBuyer);
              extra.setStatus(expressStatus);
              leaveWordSend(0, expressTitle, JSON.toJSONString(extra));
            }
          }
        });
        break;
      case "order"://订单
      // Both order kinds share one card. The VIP kind differs only in the status name and the vip
      // flag set below.
      case "vip_order"://VIP订单
        final String orderTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        final String orderImg = this.getIntent().getStringExtra("productImg");
        final String orderBuyer = this.getIntent().getStringExtra("isBuyer");
        final String orderStatus = this.getIntent().getStringExtra("orderStatus");
        // Defaults to 0 when the intent carries no fee.
        final long totalSellFee = this.getIntent().getLongExtra("totalSellFee", 0);

        sendDialogTitleTv.setText("点击发送该订单");
        DisplayImageUtils.displayImage(this, sendDialogImage, MyString.toSelecctImagPath(orderImg));
        // The second argument chooses the VIP naming of the order status.
        sendDialogInfoTv.setText(getOrderStatusName(orderStatus, "vip_order".equals(fromwhere)));

        sendDialogLayout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              hideSendView();
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              isText = false;
              MsgType = 9;

              OrderExtra extra = new OrderExtra();
              extra.setImg(orderImg);
              extra.setTitle(orderTitle);
              extra.setTid(productId);
              extra.setBuyer(orderBuyer);
              extra.setTotalSellFee(totalSellFee);
              extra.setOrderStatus(orderStatus);
              extra.setBuyer(orderBuyer);

              if ("vip_order".equals(fromwhere)) {
                extra.setVip(true);
              }

              leaveWordSend(0, orderTitle, JSON.toJSONString(extra));
            }
          }
        });
        showSendView();
        break;
      //二手市场
      case "ershou":
        send_product_layout.setVisibility(View.VISIBLE);
        send_product_layout.setClickable(true);
        final String mctTitle = this.getIntent().getStringExtra("productTitle");
        productId = this.getIntent().getStringExtra("productId");
        send_product_title.setText("[二手市场] " + mctTitle);
        final String mctImg = this.getIntent().getStringExtra("productImg");

        Glide.with(this).load(MyString.getGlideUrl(mctImg)).error(R.drawable.image_loading).placeholder(R.drawable.image_loading)
                .fitCenter().into(send_product_img);

        send_product_cancel.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            send_product_layout.setVisibility(View.GONE);
          }
        });
        send_product_ok.setText("发送链接");
        send_product_ok.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (User.uuid.length() == 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              toIntent(intent, false, true);
            } else {
              tipTextView.setText("发送中");
              loading_view.setVisibility(View.VISIBLE);
              send_product_layout.setVisibility(View.GONE);
              isText = false;
              MsgType = 7;
              extra extra = new extra();
              // Second-hand items fill pic and id rather than img and tid, so their JSON uses
              // those keys.
              extra.setPic(mctImg);
              extra.setTitle(mctTitle);
              extra.setId(productId);
              leaveWordSend(0, mctTitle, JSON.toJSONString(extra));
            }
          }
        });
        break;
      // Unknown sources, and the empty string from a null source, show no card.
      default:
        break;
    }
  }

}
