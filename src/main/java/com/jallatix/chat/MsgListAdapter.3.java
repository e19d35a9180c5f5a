package com.jallatix.chat;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Adapter for the chat message list. Each row's layout depends on the message type, so each
 * ViewHolder fills only the fields that its layout contains and leaves the rest null.
 */
public class MsgListAdapter extends BaseAdapter {
    /**
     * Type code 2 has this named constant. Every other type code is written as a literal in the
     * switches below.
     */
    private static final int voice = 2;
    private String OtherPhoto;
    /**
     * When true, selectable message types show a check image so the user can pick rows.
     */
    public boolean canChoice;
    private String relatedName;
    private boolean isHaveLabel;
    /**
     * A value of 1 makes the next getView call refresh only the recall and read-status views. That
     * call then resets this to -1.
     */
    private int refreshType;
    private MsgAccessListener accessListener;
    private OtherChatListActivity mActivity;
    private List<chatMsgList.ResultBean.CommonBean> mMsgList = new ArrayList<>();
    private ContentLongClickListener mLongClickListener;
    private ContentRebackListener rebackListener;
    private SingleChoiceListener singleChoiceListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The message is read before inflating because the layout and the holder fields both
        // depend on its type.
        final chatMsgList.ResultBean.CommonBean msg = mMsgList.get(position);
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            // The ids looked up below must exist in the layout that createViewByType returns for
            // this type. An id missing from the layout leaves its holder field null, which is why
            // most later steps check for null.
            view = createViewByType(msg, position);
            switch (msg.getType()) {
                case voice:
                    holder.voice = view.findViewById(R.id.jmui_voice_iv);
                    holder.txtContent = view.findViewById(R.id.jmui_msg_content_tv);
                    holder.voiceLength = view.findViewById(R.id.jmui_voice_length_tv);
                    holder.voiceStatus = view.findViewById(R.id.jmui_voice_status_iv);
                    holder.fileErrorTv = view.findViewById(R.id.jmui_msg_voice_error);
                    break;
                case 1:
                    holder.picture = view.findViewById(R.id.jmui_picture_iv);
                    holder.fileErrorTv = view.findViewById(R.id.jmui_msg_image_error);
                    break;
                case 10:
                    holder.jzvdStdVolume = view.findViewById(R.id.jmui_msg_video);
                    holder.faceVideoImg = view.findViewById(R.id.jmui_msg_face_video);
                    holder.videoSize = view.findViewById(R.id.jmui_msg_face_size);
                    holder.videoTime = view.findViewById(R.id.jmui_msg_face_time);
                    holder.fileErrorTv = view.findViewById(R.id.jmui_msg_video_error);
                    break;
                case 3:
                    // This test must match the one in the second switch. Otherwise a shop message
                    // could be bound to a holder without the fields its handler uses.
                    if (msg.getContent().contains("yiwugo.com/shops/")) {
                        holder.title = view.findViewById(R.id.jmui_msg_content_product_title);
                        holder.info = view.findViewById(R.id.jmui_msg_content_product_price);
                        holder.productImg = view.findViewById(R.id.jmui_msg_content_product_img);
                    } else {
                        holder.propertyTagTv = view.findViewById(R.id.jmui_msg_content_product_tag);
                        holder.propertySendBtn = view.findViewById(R.id.jmui_msg_content_product_property_send_btn);
                        holder.propertyTv = view.findViewById(R.id.jmui_msg_content_product_property);
                        holder.title = view.findViewById(R.id.jmui_msg_content_product_title);
                        holder.info = view.findViewById(R.id.jmui_msg_content_product_price);
                        holder.productImg = view.findViewById(R.id.jmui_msg_content_product_img);
                    }
                    break;
                case 5:
                case 6:
                    holder.title = view.findViewById(R.id.jmui_msg_content_product_title);
                    holder.info = view.findViewById(R.id.jmui_msg_content_product_price);
                    holder.productImg = view.findViewById(R.id.jmui_msg_content_product_img);
                    break;
                case 9:
                    holder.title = view.findViewById(R.id.jmui_msg_order_title_tv);
                    holder.info = view.findViewById(R.id.jmui_msg_order_info_tv);
                    holder.productImg = view.findViewById(R.id.jmui_msg_order_img);
                    holder.orderPriceTv = view.findViewById(R.id.jmui_msg_order_price_tv);
                    holder.orderStatusTv = view.findViewById(R.id.jmui_msg_order_status_tv);
                    holder.orderRemarkTv = view.findViewById(R.id.jmui_msg_order_remark);
                    holder.orderIdTv = view.findViewById(R.id.jmui_msg_order_id_tv);
                    holder.orderDiscountLayout = view.findViewById(R.id.jmui_msg_order_discount_layout);
                    holder.orderDiscountTv = view.findViewById(R.id.jmui_msg_order_discount_tv);
                    holder.orderDiscountPriceTv = view.findViewById(R.id.jmui_msg_order_discount_price_tv);
                    holder.orderDiscountBottomView = view.findViewById(R.id.jmui_msg_order_discount_bottom_view);
                    holder.orderSellfeeLayout = view.findViewById(R.id.jmui_msg_order_sellfee_layout);
                    holder.orderSellfeePriceTv = view.findViewById(R.id.jmui_msg_order_sellfee_price_tv);
                    holder.orderPayBtn = view.findViewById(R.id.jmui_msg_order_pay_btn);
                    break;
                case 14:
                    holder.redBagPriceTv = view.findViewById(R.id.jmui_msg_redbag_price_tv);
                    holder.redBagRemarkTv = view.findViewById(R.id.jmui_msg_redbag_remark_tv);
                    break;
                case 19:
                    holder.confirmOrderTitileTv = view.findViewById(R.id.jmui_msg_order_title_tv);
                    holder.confirmOrderPriceTv = view.findViewById(R.id.jmui_msg_order_price_tv);
                    holder.confirmOrderImg = view.findViewById(R.id.jmui_msg_order_img);
                    holder.confirmOrderReceiverTv = view.findViewById(R.id.jmui_msg_order_reciver_name_tv);
                    holder.confirmOrderMobileTv = view.findViewById(R.id.jmui_msg_order_reciver_mobile_tv);
                    holder.confirmOrderAddressTv = view.findViewById(R.id.jmui_msg_order_reciver_address_tv);
                    break;
                case 7:
                case 8:
                case 11:
                    holder.title = view.findViewById(R.id.jmui_msg_content_top);
                    holder.info = view.findViewById(R.id.jmui_msg_content_info);
                    holder.productImg = view.findViewById(R.id.jmui_msg_content_img);
                    holder.fileErrorTv = view.findViewById(R.id.jmui_msg_file_error);
                    break;
                case 23:
                    holder.orderRefundLayout = view.findViewById(R.id.chat_order_refund_layout);
                    holder.orderRefundInfoTv = view.findViewById(R.id.order_refund_info_tv);
                    holder.orderRefundTargetBtn = view.findViewById(R.id.order_refund_target_btn);
                    holder.orderRefundProductImg = view.findViewById(R.id.order_refund_product_img);
                    holder.orderRefundProductTitleTv = view.findViewById(R.id.order_refund_product_title_tv);
                    holder.orderRefundProductPriceTv = view.findViewById(R.id.order_refund_product_price_tv);
                    break;
                case 20:
                    holder.freightOrderTitleTv = view.findViewById(R.id.jmui_msg_freight_title_tv);
                    holder.freightOrderPriceTv = view.findViewById(R.id.jmui_msg_freight_price_tv);
                    holder.freightOrderImg = view.findViewById(R.id.jmui_msg_freight_img);
                    holder.freightOrderTipTv = view.findViewById(R.id.jmui_msg_freight_remark);
                    holder.freightOrderStatusTv = view.findViewById(R.id.jmui_msg_freight_status_tv);
                    holder.freightOrderIdTv = view.findViewById(R.id.jmui_msg_freight_id_tv);
                    holder.freightOrderBtn = view.findViewById(R.id.jmui_msg_freight_pay_btn);
                    // 运费消息同样绑定满意度控件
                case 22:
                    holder.satisfactionScore1Ll = view.findViewById(R.id.chat_satisfaction_ll_1);
                    holder.satisfactionScore1Tv = view.findViewById(R.id.chat_satisfaction_tv_1);
                    holder.satisfactionScore1Iv = view.findViewById(R.id.chat_satisfaction_img_1);
                    holder.satisfactionScore2Ll = view.findViewById(R.id.chat_satisfaction_ll_2);
                    holder.satisfactionScore2Tv = view.findViewById(R.id.chat_satisfaction_tv_2);
                    holder.satisfactionScore2Iv = view.findViewById(R.id.chat_satisfaction_img_2);
                    holder.satisfactionScore3Ll = view.findViewById(R.id.chat_satisfaction_ll_3);
                    holder.satisfactionScore3Tv = view.findViewById(R.id.chat_satisfaction_tv_3);
                    holder.satisfactionScore3Iv = view.findViewById(R.id.chat_satisfaction_img_3);
                    holder.satisfactionScore4Ll = view.findViewById(R.id.chat_satisfaction_ll_4);
                    holder.satisfactionScore4Tv = view.findViewById(R.id.chat_satisfaction_tv_4);
                    holder.satisfactionScore4Iv = view.findViewById(R.id.chat_satisfaction_img_4);
                    holder.satisfactionScore5Ll = view.findViewById(R.id.chat_satisfaction_ll_5);
                    holder.satisfactionScore5Tv = view.findViewById(R.id.chat_satisfaction_tv_5);
                    holder.satisfactionScore5Iv = view.findViewById(R.id.chat_satisfaction_img_5);
                    holder.getSatisfactionResultTv = view.findViewById(R.id.chat_satisfaction_result_tv);
                    break;
                case 24000:
                    holder.forPaymentTv = view.findViewById(R.id.for_payment_info_tv);
                    break;
                case 13:
                    holder.txtContent = view.findViewById(R.id.jmui_msg_content_tv);
                    break;
                case 26:
                    holder.sellerInvoiceTarget = view.findViewById(R.id.msg_seller_invoice_click);
                    break;
                case 25:
                    holder.invoiceOrderIdTv = view.findViewById(R.id.jmui_msg_order_id_tv);
                    holder.invoiceOrderTitleTv = view.findViewById(R.id.jmui_msg_order_title_tv);
                    holder.invoiceOrderImage = view.findViewById(R.id.jmui_msg_order_img);
                    holder.invoiceOrderPropertyTv = view.findViewById(R.id.jmui_msg_order_property_tv);
                    holder.invoiceOrderPriceTv = view.findViewById(R.id.jmui_msg_order_price_tv);
                    holder.orderInvoiceIdTv = view.findViewById(R.id.jmui_msg_order_reciver_name_tv);
                    holder.invoiceCompanyTypeTv = view.findViewById(R.id.jmui_msg_order_reciver_mobile_tv);
                    holder.invoiceNameTv = view.findViewById(R.id.jmui_msg_order_reciver_address_tv);
                    holder.invoiceTargetTv = view.findViewById(R.id.jmui_msg_invoice_target_tv);
                    break;
                case 27:
                    holder.zuFeedbackContentTv = view.findViewById(R.id.msg_zu_feedback_content_tv);
                    holder.zuFeedbackContentImage = view.findViewById(R.id.msg_zu_feedback_image_rv);
                    break;
                case 28:
                    holder.enInquiryLayout = view.findViewById(R.id.msg_en_inquiry_pro_layout);
                    holder.enInquiryTitleTv = view.findViewById(R.id.msg_en_inquiry_title);
                    holder.enInquiryImage = view.findViewById(R.id.msg_en_inquiry_image_rv);
                    holder.enInquiryQuantityTv = view.findViewById(R.id.msg_en_inquiry_quantity_tv);
                    holder.enInquiryContentTv = view.findViewById(R.id.msg_en_inquiry_content_tv);
                    holder.enInquiryExtraTv = view.findViewById(R.id.msg_zu_feedback_extra_tv);
                    holder.enInquiryContentTranslateTv = view.findViewById(R.id.msg_en_inquiry_content_translate_tv);
                    holder.enInquiryTranslateBtn = view.findViewById(R.id.msg_en_inquiry_translate_tv);
                    holder.enInquiryContentTranslateLine = view.findViewById(R.id.msg_en_inquiry_content_translate_line);
                    holder.enInquiryShopEmailTv = view.findViewById(R.id.msg_en_inquiry_email_info_tv);
                    break;
                case 32:
                    holder.crossBorderTitleTv = view.findViewById(R.id.jmui_msg_cross_border_title_tv);
                    holder.crossBorderImage = view.findViewById(R.id.jmui_msg_cross_border_img);
                    holder.crossBorderInfoTv = view.findViewById(R.id.jmui_msg_cross_border_info_tv);
                    break;
                case 34:
                    holder.rfqTitleTv = view.findViewById(R.id.jmui_msg_rfq_title_tv);
                    holder.rfqImage = view.findViewById(R.id.jmui_msg_rfq_img);
                    holder.rfqInfoTv = view.findViewById(R.id.jmui_msg_rfq_info_tv);
                    break;
                case 15:
                    holder.collectMoneyTitileTv = view.findViewById(R.id.msg_collect_money_title_tv);
                    holder.collectMoneyInfoTv = view.findViewById(R.id.msg_collect_money_info_tv);
                    holder.collectMoneyBgView = view.findViewById(R.id.msg_collect_money_bg_view);
                    break;
                case 16:
                    holder.editAddressTitileTv = view.findViewById(R.id.jmui_msg_edit_address_title_tv);
                    holder.editAddressInfoTv = view.findViewById(R.id.jmui_msg_edit_address_tv);
                    holder.editAddressOrderIdTv = view.findViewById(R.id.jmui_msg_edit_address_order_tv);
                    holder.editAddressImg = view.findViewById(R.id.jmui_msg_edit_address_img);
                    holder.editAddressOpreateLayout = view.findViewById(R.id.jmui_msg_edit_address_opreate_layout);
                    holder.editAddressAccessBtn = view.findViewById(R.id.jmui_msg_edit_address_access_btn);
                    holder.editAddressRefuseBtn = view.findViewById(R.id.jmui_msg_edit_address_refuse_btn);
                    break;
                case 17:
                    holder.locationTitileTv = view.findViewById(R.id.jmui_msg_location_title_tv);
                    holder.locationInfoTv = view.findViewById(R.id.jmui_msg_location_tv);
                    holder.locationImg = view.findViewById(R.id.jmui_msg_location_img);
                    break;
                default:
                    holder.recyclerView_auto = view.findViewById(R.id.recyclerView_auto);
                    holder.recyclerView_bg = view.findViewById(R.id.jmui_msg_content_bg);
                    holder.jmui_msg_content_en_layout = view.findViewById(R.id.jmui_msg_content_en_layout);
                    holder.jmui_msg_content_en_tv = view.findViewById(R.id.jmui_msg_content_en_tv);
                    holder.jmui_msg_receive_garbage = view.findViewById(R.id.jmui_msg_garbage_layout);
                    holder.editContent = view.findViewById(R.id.jmui_msg_content_ev);
                    holder.chatQuoteLayout = view.findViewById(R.id.chat_quote_layout);
                    holder.quoteNickTv = view.findViewById(R.id.quote_nick_tv);
                    holder.quoteContentTv = view.findViewById(R.id.quote_content_tv);
                    holder.quoteContentImage = view.findViewById(R.id.quote_content_image);
                    holder.translateTv = view.findViewById(R.id.jmui_msg_translate_content_tv);
                    break;
            }
            // These views are looked up for every type. A layout without one of them leaves that
            // field null, and the matching step below is skipped.
            holder.ipErrorTv = view.findViewById(R.id.jmui_msg_ip_error_tv);
            holder.headIcon = view.findViewById(R.id.jmui_avatar_iv);
            holder.selectItemImage = view.findViewById(R.id.select_chat_radio_image);
            holder.msgContentLayout = view.findViewById(R.id.jmui_msg_content);
            holder.msgSendLayout = view.findViewById(R.id.jmui_msg_send_layout);
            holder.msgReceiveLayout = view.findViewById(R.id.jmui_msg_receive_layout);
            holder.msgReadStatus = view.findViewById(R.id.jmui_msg_read);
            holder.rebackLayout = view.findViewById(R.id.jmui_msg_reback);
            holder.rebackEditTv = view.findViewById(R.id.jmui_msg_reback_edit_Btn);
            holder.msgTime = view.findViewById(R.id.jmui_send_time_txt);
            holder.bottomView = view.findViewById(R.id.chat_layout_bottom_view_ll);
            holder.bottomAccessMsgView = view.findViewById(R.id.chat_bottom_view_access_msg_layout);
            holder.bottomAccessMsgInfoTv = view.findViewById(R.id.chat_bottom_view_access_msg_tv);
            holder.bottomAccessMsgClickTv = view.findViewById(R.id.chat_bottom_view_access_msg_click);

            // The holder stays on the row view so a recycled view can skip the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            // A recycled view keeps the holder built for the message type it was first inflated
            // with.
            holder = (ViewHolder) view.getTag();
        }

        // Short path: only the recall and read-status views are updated, and the row returns
        // early. Because refreshType is reset to -1 at the end, only the first row drawn after the
        // flag is set takes this path. Its logic mirrors the block further down and must be kept
        // in sync with it.
        if (refreshType == 1) {
            // If either delete flag is "2", this path leaves the recall layout as it is.
            if (holder.rebackLayout != null && (!"2".equals(msg.getFrom_user_delete()) && !"2".equals(msg.getTo_user_delete()))) {
                holder.rebackLayout.setVisibility(View.GONE);
                if (holder.msgReadStatus != null) {
                    if (!isRightShow(msg.getFrom_UserId())) {
                        holder.msgReadStatus.setVisibility(View.GONE);
                    } else {
                        if (msg.isRead()) {
                            holder.msgReadStatus.setText("已读");
                            holder.msgReadStatus.setTextColor(Color.parseColor("#ababab"));
                        } else {
                            holder.msgReadStatus.setText("未读");
                            holder.msgReadStatus.setTextColor(Color.parseColor("#fd2e55"));
                        }
                        holder.msgReadStatus.setVisibility(View.VISIBLE);
                    }
                }
            }
            refreshType = -1;
            return view;
        }


        if (holder.selectItemImage != null) {
            if (canChoice) {
                // Only types 0, 1, 3, 10, 11 and 17 can be selected. Every other type hides the
                // check image.
                if (msg.getType() == 0 || msg.getType() == 1 || msg.getType() == 3 || msg.getType() == 10 || msg.getType() == 11 || msg.getType() == 17) {
                    holder.selectItemImage.setVisibility(View.VISIBLE);
                    // Type 0 messages whose auto_reply_template is "0" or "1" cannot be selected.
                    if (msg.getType() == 0 && ("0".equals(msg.getAuto_reply_template()) || "1".equals(msg.getAuto_reply_template()))) {
                        holder.selectItemImage.setVisibility(View.GONE);
                    } else if (msg.getType() == 3) {
                        extra extraInfo;
                        try {
                            extraInfo = JSON.parseObject(msg.getExtra(), extra.class);
                        } catch (Exception e) {
                            extraInfo = new extra();
                            extraInfo.setTitle(msg.getContent());
                            extraInfo.setInfo("");
                        }
                        // Product messages whose extra carries a sku cannot be selected.
                        if (!TextUtils.isEmpty(extraInfo.getSku())) {
                            holder.selectItemImage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.selectItemImage.setVisibility(View.GONE);
                }
                // The check state is drawn even when the image was just hidden, so a recycled view
                // shows the correct state if it is made visible later.
                if (msg.isCheck()) {
                    holder.selectItemImage.setImageResource(R.drawable.radiobutton_yuan_on);
                } else {
                    holder.selectItemImage.setImageResource(R.drawable.radiobutton_yuan_off);
                }
            } else {
                holder.selectItemImage.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind so that it reports this row's position, not
            // the position of the row that last used the view.
            holder.selectItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (singleChoiceListener != null) {
                        singleChoiceListener.setSingleChoice(position);
                    }
                }
            });
        }

        if (holder.msgContentLayout != null) {
            holder.msgContentLayout.post(new Runnable() {
                @Override
                public void run() {
                    holder.msgContentLayout.setVisibility(View.VISIBLE);
                }
            });
            // Only media types 1, 2, 10 and 11 check expiry. For these, an expired file leaves a
            // null tag instead of the row position.
            if (msg.getType() == 1 || msg.getType() == voice || msg.getType() == 10 || msg.getType() == 11) {
                // Expiry is checked against the message time with the value 90.
                if (DateUtil.isExpireFile(msg.getTime(), 90)) {
                    holder.msgContentLayout.setTag(null);
                } else {
                    holder.msgContentLayout.setTag(position);
                }
            } else {
                holder.msgContentLayout.setTag(position);
            }
            // Types above 22 (for example 23, 25 to 28, 32, 34 and 24000) get no long-click
            // listener. Other types share mLongClickListener.
            if (msg.getType() > 22) {
                holder.msgContentLayout.setOnLongClickListener(null);
            } else {
                holder.msgContentLayout.setOnLongClickListener(mLongClickListener);
            }
        }
        // msgTime is used without a null check, so every layout must contain jmui_send_time_txt.
        // The time is stored as yyyyMMddHHmmss and shown without seconds.
        holder.msgTime.setText(DateUtils.parseToStrDate(msg.getTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));

        // isRightShow on the sender id picks the side: the send layout for one's own messages, the
        // receive layout otherwise.
        if (isRightShow(msg.getFrom_UserId())) {
            if (holder.msgSendLayout != null) {
                holder.msgSendLayout.setVisibility(View.VISIBLE);
            }
            if (holder.msgReceiveLayout != null) {
                holder.msgReceiveLayout.setVisibility(View.GONE);
            }
        } else {
            if (holder.msgSendLayout != null) {
                holder.msgSendLayout.setVisibility(View.GONE);
            }
            if (holder.msgReceiveLayout != null) {
                holder.msgReceiveLayout.setVisibility(View.VISIBLE);
            }
        }

        if (holder.rebackLayout != null) {
            // If either delete flag is "2", the row shows only the recall layout. The send,
            // receive, read-status, content and translation views are then hidden.
            if (!"2".equals(msg.getFrom_user_delete()) && !"2".equals(msg.getTo_user_delete())) {
                holder.rebackLayout.setVisibility(View.GONE);
                if (holder.msgReadStatus != null) {
                    // The read or unread label appears only on messages shown on the own side.
                    if (!isRightShow(msg.getFrom_UserId())) {
                        holder.msgReadStatus.setVisibility(View.GONE);
                    } else {
                        if (msg.isRead()) {
                            holder.msgReadStatus.setText("已读");
                            holder.msgReadStatus.setTextColor(Color.parseColor("#ababab"));
                        } else {
                            holder.msgReadStatus.setText("未读");
                            holder.msgReadStatus.setTextColor(Color.parseColor("#fd2e55"));
                        }
                        holder.msgReadStatus.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.rebackLayout.setVisibility(View.VISIBLE);
                if (holder.rebackEditTv != null) {
                    // Elapsed time since the message, in seconds. It is compared with 120 below.
                    long time = DateUtil.getTimeChaSeconds(msg.getTime());
                    if (msg.getType() == 0 && isRightShow(msg.getFrom_UserId()) && time < 120) {//消息为自己发的文本消息，且在两分钟内
                        holder.rebackEditTv.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.rebackEditTv.setVisibility(View.VISIBLE);
                            }
                        });
                        // The re-edit button passes the original text content back through
                        // rebackListener.
                        holder.rebackEditTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (rebackListener != null) {
                                    rebackListener.reback(msg.getContent());
                                }
                            }
                        });
                    } else {
                        holder.rebackEditTv.setVisibility(View.GONE);
                    }
                }
                if (holder.msgSendLayout != null) {
                    holder.msgSendLayout.setVisibility(View.GONE);
                }

                if (holder.msgReceiveLayout != null) {
                    holder.msgReceiveLayout.setVisibility(View.GONE);
                }

                if (holder.msgReadStatus != null) {
                    holder.msgReadStatus.setVisibility(View.GONE);
                }

                if (holder.msgContentLayout != null) {
                    holder.msgContentLayout.setVisibility(View.GONE);
                }
                if (holder.translateTv != null) {
                    holder.translateTv.setVisibility(View.GONE);
                }
            }
        }

        if (holder.ipErrorTv != null) {
            // The substring test avoids parsing extra when it cannot hold darea. The warning shows
            // only when darea parses to the string "1".
            if (!TextUtils.isEmpty(msg.getExtra()) && msg.getExtra().contains("darea")) {
                JSONObject jsonObject = JSON.parseObject(msg.getExtra());
                if (jsonObject != null && "1".equals(jsonObject.getString("darea"))) {
                    holder.ipErrorTv.setVisibility(View.VISIBLE);
                } else {
                    holder.ipErrorTv.setVisibility(View.GONE);
                }
            } else {
                holder.ipErrorTv.setVisibility(View.GONE);
            }
        }

        // This step runs after the darea step because it hides ipErrorTv again when the garbage
        // banner is shown. The banner appears only for received messages whose garbage flag is
        // nonzero.
        if (holder.jmui_msg_receive_garbage != null && msg.getGarbage_message() != 0 && !isRightShow(msg.getFrom_UserId())) {
            holder.jmui_msg_receive_garbage.setVisibility(View.VISIBLE);
            if (holder.ipErrorTv != null) {
                holder.ipErrorTv.setVisibility(View.GONE);
            }
        } else if (holder.jmui_msg_receive_garbage != null) {
            holder.jmui_msg_receive_garbage.setVisibility(View.GONE);
        }

        if (holder.headIcon != null) {
            // Messages whose extra carries dyykefu get the avatar and profile link for that id.
            // This branch takes priority over the own/other avatar logic below.
            if (!TextUtils.isEmpty(msg.getExtra()) && msg.isContainsDyyKefu()) {
                /* 从msg的Extra属性中取出dyykefu的值 */
                String dyyId = JSONObject.parseObject(msg.getExtra()).getString("dyykefu");
                String dyyLogo = "";
                if (mActivity != null) {
                    // The logo is looked up by dyy id in the activity's map. A missing entry
                    // leaves dyyLogo empty.
                    Object dyyLogoObj = mActivity.getDyyPicMap().get(dyyId);
                    if (dyyLogoObj != null) {
                        dyyLogo = dyyLogoObj.toString();
                    }
                    DisplayImageUtils.displayImage(x.app(), holder.headIcon, dyyLogo, R.drawable.userinfo_faceimg_bg, false);
                }
                holder.headIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // extra is parsed again when clicked, so the id comes from the message
                        // bound to this row at click time.
                        JSONObject jsonObject = JSONObject.parseObject(msg.getExtra());
                        Intent intent = new Intent(x.app(), DyyChatInfoActivity.class);
                        intent.putExtra("dyyId", jsonObject.getString("dyykefu"));
                        intent.putExtra("shopUserId", msg.getFrom_UserId());
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                // For messages from the other side, the avatar is OtherPhoto. Tapping it opens
                // ChatInfoActivity with the nick and label flag of this chat.
                if (!isRightShow(msg.getFrom_UserId())) {
                    DisplayImageUtils.displayImage(x.app(), holder.headIcon, OtherPhoto, R.drawable.userinfo_faceimg_bg, false);
                    holder.headIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(x.app(), ChatInfoActivity.class);

                            intent.putExtra("userId", msg.getFrom_UserId());
                            intent.putExtra("fromChat", true);
                            intent.putExtra("userNick", relatedName);
                            intent.putExtra("isHaveLabel", isHaveLabel);

                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                } else {
                    // When User.dyy is "1", one's own avatar is the current shop logo instead of
                    // User.avatar.
                    if ("1".equals(User.dyy)) {
                        DisplayImageUtils.displayImage(x.app(), holder.headIcon, User.dyyCurrentShopLogo, R.drawable.userinfo_faceimg_bg, false);
                    } else {//普通用户
                        DisplayImageUtils.displayImage(x.app(), holder.headIcon, User.avatar, R.drawable.userinfo_faceimg_bg, false);
                    }
                    holder.headIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            /* 自己的头像 */
                            Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                            intent.putExtra("userId", msg.getFrom_UserId());
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                }
            }
        }

        // Content binding must agree with the holder lookup by type above. Types 7 and 8 go to
        // handleOtherMsg while 11 goes to handleFileMsg, though all three share one set of fields.
        // Type 20 also got the satisfaction views through the fall-through, but here it goes only
        // to handleFeightDiscussMsg. Type 0 and every type not listed fall to handleTextMsg with
        // the default holder fields.
        switch (msg.getType()) {
            case 1:
                handleImgMsg(msg, holder, position);
                break;
            case voice:
                handleVoiceMsg(msg, holder, position);
                break;
            case 3:
                // Same test as in the holder lookup. A shop link selects the shop handler,
                // anything else the product handler.
                if (msg.getContent().contains("yiwugo.com/shops/")) {
                    handleShopMsg(msg, holder, position);
                } else {
                    handleProductMsg(msg, holder, position);
                }
                break;
            case 5:
                handleCaigouMsg(msg, holder, position);
                break;
            case 6:
                handleKucunMsg(msg, holder, position);
                break;
            case 7:
            case 8:
                handleOtherMsg(msg, holder, position);
                break;
            case 9:
                handleOrderMsg(msg, holder, position);
                break;
            case 10:
                handleVideoMsg(msg, holder, position);
                break;
            case 11:
                handleFileMsg(msg, holder, position);
                break;
            case 13:
                handleVideoCallMsg(msg, holder, position);
                break;
            case 14:
                handleRedMsg(msg, holder, position);
                break;
            case 15:
                handleCollectMoneyMsg(msg, holder, position);
                break;
            case 16:
                handleEditAddressMsg(msg, holder, position);
                break;
            case 17:
                handleSendLocationMsg(msg, holder, position);
                break;
            case 19:
                handleConfirmOrderMsg(msg, holder, position);
                break;
            case 20:
                handleFeightDiscussMsg(msg, holder, position);
                break;
            case 22:
                handleSatisfactionMsg(msg, holder, position);
                break;
            case 23:
                handleOrderRefundMsg(msg, holder, position);
                break;
            case 25:
                handleBuyerInvoiceMsg(msg, holder, position);
                break;
            case 26:
                handleSellerInvoiceMsg(msg, holder, position);
                break;
            case 27:
                handleZuFeedbackMsg(msg, holder, position);
                break;
            case 28:
                handleEnInquiryMsg(msg, holder, position);
                break;
            case 32:
                handleCrossBorderMsg(msg, holder, position);
                break;
            case 34:
                handleRFQMsg(msg, holder, position);
                break;
            case 24000:
                handleForPaymentMsg(msg, holder, position);
                break;
            default:
                handleTextMsg(msg, holder, position);
                break;
        }
        if (holder.bottomView != null) {
            // An empty blackType hides the banner. blackType "1" gives the merchant wording and
            // any other non-empty value the user wording.
            if (TextUtils.isEmpty(msg.getBlackType())) {
                /* 隐藏底部提示横幅 */
                holder.bottomView.setVisibility(View.GONE);
            } else {
                /* 显示底部提示横幅 */
                holder.bottomView.setVisibility(View.VISIBLE);
                // bottomAccessMsgView, bottomAccessMsgInfoTv and bottomAccessMsgClickTv are used
                // without null checks. Any layout that has bottomView must contain all three.
                holder.bottomAccessMsgView.setVisibility(View.VISIBLE);
                if ("1".equals(msg.getBlackType())) {
                    holder.bottomAccessMsgInfoTv.setText("已拒收该商家消息，您点击");
                } else {
                    holder.bottomAccessMsgInfoTv.setText("已拒收该用户消息，您点击");
                }
                holder.bottomAccessMsgClickTv.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (accessListener != null) {
                            // The access callback is always called with an empty string from here.
                            accessListener.access("");
                        }
                    }
                });
            }
        }
        return view;
    }

}
