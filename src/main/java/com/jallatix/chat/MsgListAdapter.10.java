package com.jallatix.chat;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.IdHelper;
import com.jallatix.enyiwugou.Activity.RFQDetailActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.fapiao.InvoiceActivity;
import com.jallatix.index.ZuWebViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import java.util.ArrayList;

import org.xutils.x;

/**
 * Adapter for the chat message list. Each handle*Msg method binds one message kind into a
 * ViewHolder, parsing the JSON carried in the message's extra field when present.
 */
public class MsgListAdapter extends BaseAdapter {
    private Context mContext;

    private int mWidth;
    private OtherChatListActivity mActivity;

    private Dialog mDialog;

    /**
     * Binds a buyer invoice card. The "tid" test is a substring match on the raw extra text, not a
     * key lookup. Any extra whose text contains "tid" is parsed as JSON; otherwise only the plain
     * content goes into the title view.
     */
    private void handleBuyerInvoiceMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            final String title = jsonObject.getString("title");
            holder.invoiceOrderTitleTv.setText(title);

            String img = jsonObject.getString("img");
            DisplayImageUtils.displayImage(x.app(), holder.invoiceOrderImage, img, R.drawable.default_pic_loading, true, 1);

            final String tid = jsonObject.getString("tid");
            holder.invoiceOrderIdTv.setText(String.format("订单编号 %s", tid));

            String property = jsonObject.getString("productProperty");
            if (TextUtils.isEmpty(property)) {
                holder.invoiceOrderPropertyTv.setText("");
            } else {
                holder.invoiceOrderPropertyTv.setText(property);
            }

            // fastjson's getLong returns a boxed Long, and assigning it to a primitive long
            // unboxes it. A missing "totalSellFee" therefore throws NullPointerException here.
            long totalSellFee = jsonObject.getLong("totalSellFee");
            holder.invoiceOrderPriceTv.setText(property);
            holder.invoiceOrderPriceTv.setText(String.format("¥ %s", AmountUtils.changeF2Y(totalSellFee, 2)));

            jsonObject.getString("orderInvoiceId");
            holder.orderInvoiceIdTv.setText("电子发票");

            String companyType = jsonObject.getString("companyType");
            // Only the exact string "1" shows the company label. Null, empty or any other value
            // shows the personal label.
            holder.invoiceCompanyTypeTv.setText("1".equals(companyType) ? "公司" : "个人");

            String invoiceName = jsonObject.getString("invoiceName");
            holder.invoiceNameTv.setText(invoiceName);

            // The click builds the invoice URL when tapped, so User.uuid is read at click time.
            // The order id is the tid captured while binding.
            holder.invoiceTargetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(x.app(), InvoiceActivity.class);
                    intent.putExtra("targetUrl", MyString.APP_H5_PATH + "shop/fapiao/invoiceDetail.html?" +
                            "uuid=" + User.uuid +
                            "&isDebug=0&orderId=" + tid);
                    intent.putExtra("title", "发票详情");
                    mActivity.startActivity(intent);
                }
            });
        } else {
            if (holder.invoiceOrderTitleTv != null) {
                holder.invoiceOrderTitleTv.setText(msg.getContent());
            }
        }
    }

    /**
     * INVISIBLE hides the target but keeps its space in the layout, unlike GONE.
     */
    private void handleSellerInvoiceMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (holder.sellerInvoiceTarget != null) {
            holder.sellerInvoiceTarget.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds a rental feedback message. It parses the extra only when its text contains
     * "rfeedback"; otherwise it shows the plain content and hides the image.
     */
    private void handleZuFeedbackMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("rfeedback")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            String rfeedback = jsonObject.getString("rfeedback");
            final String rdetailId = jsonObject.getString("rdetailId");
            holder.zuFeedbackContentTv.setVisibility(View.VISIBLE);
            holder.zuFeedbackContentTv.setText(rfeedback);
            holder.zuFeedbackContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty rdetailId makes the tap do nothing. The URL carries the app's
                    // current version name, read on each click.
                    if (!TextUtils.isEmpty(rdetailId)) {
                        String detailUrl = "https://wap.market.example/rents/"
                                + rdetailId + "?version=" + UpdateTool.getVerName(x.app());
                        Intent intent = new Intent(mContext, ZuWebViewActivity.class);
                        intent.putExtra("targetid", detailUrl);
                        mActivity.startActivity(intent);
                    }
                }
            });
            final String rpic = jsonObject.getString("rpic");
            if (!TextUtils.isEmpty(rpic)) {
                holder.zuFeedbackContentImage.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(mContext, holder.zuFeedbackContentImage, rpic);
            } else {
                holder.zuFeedbackContentImage.setVisibility(View.GONE);
            }

            // The listener is set even when the image is GONE, and it uses the rpic captured at
            // bind time.
            holder.zuFeedbackContentImage.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    final ArrayList<String> picUrlList = new ArrayList<>();
                    picUrlList.add(MyString.toSelecctImagPath(rpic, 500));
                    Intent intent = new Intent(mContext, ImageDetailShow.class);
                    intent.putExtra("thisPicUrl", picUrlList);
                    // 是否是从sd卡读取图片
                    intent.putExtra("isSDCard", false);
                    intent.putExtra("clickClose", true);
                    intent.putExtra("canShare", false);
                    mActivity.startActivity(intent);
                }
            });
        } else {
            holder.zuFeedbackContentTv.setText(msg.getContent());
            holder.zuFeedbackContentImage.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an English inquiry card. The extra is parsed only when its text contains "content";
     * otherwise just the content view is filled.
     */
    private void handleEnInquiryMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("content")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            final String pid = jsonObject.getString("pid");
            final String country = jsonObject.getString("country");
            final String whatsApp = jsonObject.getString("whatsApp");
            final String email = jsonObject.getString("email");
            final String mobile = jsonObject.getString("mobile");
            final String content = jsonObject.getString("content");
            //收件人
            final String contact = jsonObject.getString("contact");
            final String title = jsonObject.getString("title");
            final String picture = jsonObject.getString("picture");
            final String quantity = jsonObject.getString("quantity");
            final String isTranslation = jsonObject.getString("isTranslation");
            final String shopEmail = jsonObject.getString("shopEmail");


            holder.enInquiryTitleTv.setText(title);
            holder.enInquiryContentTv.setText(content);

            // Returning false leaves the long-click unconsumed, so other long-click handling on
            // the view can still run. Nothing is copied when content is empty.
            holder.enInquiryContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!TextUtils.isEmpty(content)) {
                        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText(null, content));
                        DefaultToast.longToast(x.app(), "复制成功!");
                    }
                    return false;
                }
            });

            if (!TextUtils.isEmpty(quantity)) {
                holder.enInquiryQuantityTv.setText(String.format("x%s", quantity));
            } else {
                holder.enInquiryQuantityTv.setText("");
            }
            if (!TextUtils.isEmpty(picture)) {
                holder.enInquiryImage.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(mContext, holder.enInquiryImage, picture);
            } else {
                holder.enInquiryImage.setVisibility(View.GONE);
            }

            // Builds the contact block line by line. Every field after country starts with "\n".
            // Email alone checks for an empty builder so it never starts with a newline. Example:
            // country empty, email "a@b", whatsApp "123" gives "Email: a@b\nWhatsapp: 123".
            StringBuilder extraBuilder = new StringBuilder();

            if (!TextUtils.isEmpty(country)) {
                extraBuilder.append("Shipping to: ").append(country);
            }

            if (!TextUtils.isEmpty(contact)) {
                extraBuilder.append("\nContact: ").append(contact);
            }
            if (!TextUtils.isEmpty(mobile)) {
                extraBuilder.append("\nPhone: ").append(mobile);
            }
            if (!TextUtils.isEmpty(email)) {
                if (extraBuilder.length() == 0) {
                    extraBuilder.append("Email: ").append(email);
                } else {
                    extraBuilder.append("\nEmail: ").append(email);
                }
            }
            if (!TextUtils.isEmpty(whatsApp)) {
                extraBuilder.append("\nWhatsapp: ").append(whatsApp);
            }

            // The translate button shows only when isTranslation is exactly "true". Absent or any
            // other value hides it.
            if ("true".equals(isTranslation)) {
                if (holder.enInquiryTranslateBtn != null) {
                    holder.enInquiryTranslateBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.enInquiryTranslateBtn != null) {
                    holder.enInquiryTranslateBtn.setVisibility(View.GONE);
                }
            }

            // The holder's optional inquiry views can be null, so each one is checked before use.
            if (holder.enInquiryTranslateBtn != null) {
                holder.enInquiryTranslateBtn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mActivity != null) {
                            // The translation is keyed by the message id. Its result is read back
                            // from getTranslateMap the next time this row is bound.
                            mActivity.translateText(content, "2", msg.getId(), false);
                        }
                    }
                });
            }
            if (holder.enInquiryContentTranslateTv != null) {
                // This must come after the isTranslation block above. Once a translation is
                // stored, it is shown and the translate button is hidden, overriding the earlier
                // visibility.
                if (mActivity != null && mActivity.getTranslateMap().containsKey(msg.getId())) {
                    holder.enInquiryContentTranslateTv.setText(mActivity.getTranslateMap().get(msg.getId()));
                    holder.enInquiryContentTranslateTv.setVisibility(View.VISIBLE);
                    holder.enInquiryContentTranslateLine.setVisibility(View.VISIBLE);
                    holder.enInquiryTranslateBtn.setVisibility(View.GONE);
                } else {
                    holder.enInquiryContentTranslateTv.setVisibility(View.GONE);
                    holder.enInquiryContentTranslateLine.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(shopEmail)) {
                if (holder.enInquiryShopEmailTv != null) {
                    holder.enInquiryShopEmailTv.setText("建议您通过电子邮件与买家联系。");
                }
            } else {
                if (holder.enInquiryShopEmailTv != null) {
                    holder.enInquiryShopEmailTv.setText(String.format("该询盘已发送到您的邮箱%s，建议您通过电子邮件与买家联系。", shopEmail));
                }
            }

            // The long-press copies only the email, not the whole contact block, and does nothing
            // when email is empty.
            holder.enInquiryExtraTv.setText(extraBuilder);
            holder.enInquiryExtraTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!TextUtils.isEmpty(email)) {
                        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText(null, email));
                        DefaultToast.longToast(x.app(), "复制成功!");
                    }
                    return false;
                }
            });

            // Tapping the card opens the product only when pid is non-empty.
            holder.enInquiryLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!TextUtils.isEmpty(pid)) {
                        Intent intent = new Intent(mActivity, TranslateProductDetailActivity.class);
                        intent.putExtra("productId", pid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                    }
                }
            });

        } else {
            holder.enInquiryContentTv.setText(msg.getContent());
        }
    }

    /**
     * Binds a cross-border order card. It parses the extra only when its text contains "orderId";
     * otherwise the plain content goes into the title view.
     */
    private void handleCrossBorderMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("orderId")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            final String oid = jsonObject.getString("orderId");
            final String img = jsonObject.getString("img");
            final String title = jsonObject.getString("title");
            if (!TextUtils.isEmpty(img)) {
                holder.crossBorderImage.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(x.app(), holder.crossBorderImage, img, R.drawable.default_pic_loading, true, 1);
            } else {
                holder.crossBorderImage.setVisibility(View.GONE);
            }

            holder.crossBorderTitleTv.setText(title);
            holder.crossBorderInfoTv.setText(msg.getContent());

            // The tap opens the order detail only when orderId is non-empty.
            holder.msgContentLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!TextUtils.isEmpty(oid)) {
                        Intent intent = new Intent(mActivity, NewDingDanDetailActivity.class);
                        intent.putExtra("orderId", oid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            holder.crossBorderTitleTv.setText(msg.getContent());
        }
    }

    /**
     * Binds an RFQ card keyed by "tid". The click passes that value as "id" to the RFQ detail
     * screen.
     */
    private void handleRFQMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        if (msg.getExtra() != null && msg.getExtra().contains("tid")) {
            final JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
            final String oid = jsonObject.getString("tid");
            final String img = jsonObject.getString("img");
            final String title = jsonObject.getString("title");
            final String info = jsonObject.getString("info");
            if (!TextUtils.isEmpty(img)) {
                holder.rfqImage.setVisibility(View.VISIBLE);
                DisplayImageUtils.displayImage(x.app(), holder.rfqImage, img, R.drawable.default_pic_loading, true, 1);
            } else {
                holder.rfqImage.setVisibility(View.GONE);
            }

            holder.rfqTitleTv.setText(title);
            holder.rfqInfoTv.setText(info);

            holder.msgContentLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!TextUtils.isEmpty(oid)) {
                        Intent intent = new Intent(mActivity, RFQDetailActivity.class);
                        intent.putExtra("id", oid);
                        intent.putExtra("fromDongdong", true);
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            holder.crossBorderTitleTv.setText(msg.getContent());
        }
    }

    /**
     * Each call replaces mDialog with a new dialog.
     */
    private void showResendDialog(final ViewHolder holder, final chatMsgList.ResultBean.CommonBean msg) {
        // 取消按钮只关闭对话框，其余按钮关闭后重发图片消息
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == IdHelper.getViewID(mContext, "jmui_cancel_btn")) {
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                    if (msg.getType() == 1) {
                        resendImage(holder, msg);
                    }
                }
            }
        };
        mDialog = new Dialog(mContext);
        // The dialog is 80% of mWidth, truncated to int. Example: mWidth 1080 gives 864.
        mDialog.getWindow().setLayout((int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Binds an image message. It returns early when the holder has no picture view.
     */
    private void handleImgMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, final int position) {
        if (holder.picture == null) {
            return;
        }
        // The same expiry check, with 90, runs again on click. A row bound before the file expired
        // still shows the expired dialog when tapped later.
        if (DateUtil.isExpireFile(msg.getTime(), 90)) {
            holder.fileErrorTv.setVisibility(View.VISIBLE);

        } else {
            holder.fileErrorTv.setVisibility(View.GONE);
        }

        final String imgUrl = MyString.toSelecctImagPath(msg.getContent());
        if (isRightShow(msg.getFrom_UserId())) { // 是从自己发出去的，所以放到右面
            // A local message's content is a file path and is loaded directly. This branch sets no
            // click listener.
            if (msg.isLocal()) { // 从path里取
                DisplayImageUtils.displayImage(holder.picture, msg.getContent());
            } else {
                // Remote images are loaded at a fixed 120dp by 120dp, converted to pixels for the
                // current density.
                DisplayImageUtils.displayImage(x.app(), holder.picture, imgUrl, R.drawable.default_pic_loading, false, 10, DensityUtils.dp2px(x.app(), 120.0F), DensityUtils.dp2px(x.app(), 120.0F));
                holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (DateUtil.isExpireFile(msg.getTime(), 90)) {
                            exprieDialog("文件已过期");
                        } else {
                            // Opens the image together with the other party's id: the recipient
                            // for messages this user sent, the sender otherwise.
                            if (isRightShow(msg.getFrom_UserId())) {
                                ImgShowDialog(msg.getContent(), "" + msg.getId(), msg.getTo_UserId());

                            } else {
                                ImgShowDialog(msg.getContent(), "" + msg.getId(), msg.getFrom_UserId());
                            }
                        }
                    }
                });
            }
        } else {
            // Received images load like sent remote ones. The click passes the sender id as the
            // other party.
            DisplayImageUtils.displayImage(x.app(), holder.picture, imgUrl, R.drawable.default_pic_loading, false, 10, DensityUtils.dp2px(x.app(), 120.0F), DensityUtils.dp2px(x.app(), 120.0F));
            holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DateUtil.isExpireFile(msg.getTime(), 90)) {
                        exprieDialog("文件已过期");
                    } else {
                        if (isRightShow(msg.getFrom_UserId())) {
                            ImgShowDialog(msg.getContent(), "" + msg.getId(), msg.getTo_UserId());

                        } else {
                            ImgShowDialog(msg.getContent(), "" + msg.getId(), msg.getFrom_UserId());
                        }
                    }
                }
            });
        }
    }

}
