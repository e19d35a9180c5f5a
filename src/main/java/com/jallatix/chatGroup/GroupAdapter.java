/*
 * Binds group-chat messages to one of sixteen row layouts, a receive and a send layout for each of
 * eight message kinds, on top of a multi-item RecyclerView adapter. The constructor registers each
 * layout against its GroupMsgType value, and convert then fills the views of a single row. convert
 * first sets the parts every row shares, then either shows the recalled-message strip or branches
 * on the message's string type code to fill the text, image, voice, product or shop, location,
 * video or file content. Most kinds read extra details from the message's JSON extra field and
 * fall back to the plain content when that field is missing or cannot be parsed. The single voice
 * player is shared by all rows and is created the first time a voice row is bound.
 */
package com.jallatix.chatGroup;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.UploadVoiceUtils;
import com.jallatix.chat.fragment.SendFileFragment;
import com.jallatix.chat.model.extra;
import com.jallatix.chatGroup.keyboard.SpanStringUtils;
import com.jallatix.chatGroup.util.CopyTextByGroupChat;
import com.jallatix.chatGroup.util.GroupChatVoicePlayer;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GroupAdapter extends BaseMultiItemQuickAdapter<GroupMsgBean, BaseViewHolder> {

    /**
     * Created lazily from mContext on the first voice row and then reused for every later voice
     * row this adapter binds.
     */
    private GroupChatVoicePlayer voicePlayer;


    /**
     * Starts with no data; the list is supplied later through the base adapter.
     */
    public GroupAdapter() {
        // The base adapter picks each row's layout by matching the item's type value against the
        // pairs registered below.
        super(null);
        addItemType(GroupMsgType.GROUP_TEXT_RECEIVE.TYPE, R.layout.group_chat_item_receive_text);
        addItemType(GroupMsgType.GROUP_TEXT_SEND.TYPE, R.layout.group_chat_item_send_text);
        addItemType(GroupMsgType.GROUP_VOICE_RECEIVE.TYPE, R.layout.group_chat_item_receive_voice);
        addItemType(GroupMsgType.GROUP_VOICE_SEND.TYPE, R.layout.group_chat_item_send_voice);
        addItemType(GroupMsgType.GROUP_IMAGE_RECEIVE.TYPE, R.layout.group_chat_item_receive_image);
        addItemType(GroupMsgType.GROUP_IMAGE_SEND.TYPE, R.layout.group_chat_item_send_image);
        addItemType(GroupMsgType.GROUP_PRODUCT_RECEIVE.TYPE, R.layout.group_chat_item_receive_product);
        addItemType(GroupMsgType.GROUP_PRODUCT_SEND.TYPE, R.layout.group_chat_item_send_product);
        addItemType(GroupMsgType.GROUP_SHOP_RECEIVE.TYPE, R.layout.group_chat_item_receive_shop);
        addItemType(GroupMsgType.GROUP_SHOP_SEND.TYPE, R.layout.group_chat_item_send_shop);
        addItemType(GroupMsgType.GROUP_VIDEO_RECEIVE.TYPE, R.layout.group_chat_item_receive_video);
        addItemType(GroupMsgType.GROUP_VIDEO_SEND.TYPE, R.layout.group_chat_item_send_video);
        addItemType(GroupMsgType.GROUP_FILE_RECEIVE.TYPE, R.layout.group_chat_item_receive_file);
        addItemType(GroupMsgType.GROUP_FILE_SEND.TYPE, R.layout.group_chat_item_send_file);
        addItemType(GroupMsgType.GROUP_MAP_RECEIVE.TYPE, R.layout.group_chat_item_receive_map);
        addItemType(GroupMsgType.GROUP_MAP_SEND.TYPE, R.layout.group_chat_item_send_map);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMsgBean msg) {
        // Taps and long presses are only registered here; handling them is left to whoever listens
        // on this adapter.
        helper.addOnLongClickListener(R.id.group_chat_content_layout);
        helper.addOnClickListener(R.id.group_chat_content_layout);
        helper.addOnClickListener(R.id.group_chat_avater_iv);
        helper.addOnClickListener(R.id.group_chat_nick_tv);
        helper.addOnClickListener(R.id.group_chat_reback_edit_btn);
        // The sender's nickname is filled in but the view is hidden, so it stays in place for a
        // click target without being displayed.
        helper.setText(R.id.group_chat_nick_tv, msg.getFrom_Nick());
        helper.setGone(R.id.group_chat_nick_tv, false);
        ImageView imageView = helper.getView(R.id.group_chat_avater_iv);
        DisplayImageUtils.displayImage(x.app(), imageView, msg.getRealAvater(), R.drawable.userinfo_faceimg_bg, true, 2);

        // The message time is treated as a yyyyMMddHHmmss digit string and shown as yyyy-MM-dd
        // HH:mm, so the seconds are dropped.
        helper.setText(R.id.group_chat_time_tv, DateUtils.parseToStrDate(String.valueOf(msg.getTime()),
                "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        // The read marker is hidden for both sent and received messages.
        if (msg.isSender()) {
            helper.setGone(R.id.group_chat_read_tv, false);
        } else {
            helper.setGone(R.id.group_chat_read_tv, false);
        }

        // A "2" in either the sender's or the receiver's delete flag replaces the message body
        // with the recall strip, whatever the message type.
        if ("2".equals(msg.getFrom_user_delete()) || "2".equals(msg.getTo_user_delete())) {
            //已删除的消息
            helper.setGone(R.id.group_chat_reback_layout, true);
            helper.setGone(R.id.group_chat_content_layout, false);
            // Elapsed seconds since the message time; the re-edit option is offered only while
            // this is under 120.
            long time = DateUtil.getTimeChaSeconds(String.valueOf(msg.getTime()));
            if ("0".equals(msg.getType()) && msg.isSender() && time < 120L) {
                //是自己发的文字消息，且在2分钟内，可重新编辑发送
                final TextView textView = helper.getView(R.id.group_chat_reback_edit_btn);
                textView.setTag(msg.getId());
                textView.setVisibility(View.VISIBLE);
                // After 120000 ms the button is hidden, but only if the tag still matches. If the
                // view was rebound to another recalled message (id 57) after this one (id 42), the
                // tag is "57", so the old runnable leaves the new button alone.
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (textView.getTag() != null && textView.getTag().toString().equals(String.valueOf(msg.getId()))) {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }, 120000L);
            } else {
                // Also covers recycled views that earlier showed a re-edit button for a different
                // message.
                helper.setGone(R.id.group_chat_reback_edit_btn, false);
            }
        } else {
            // Normal messages show the body and hide the recall strip; both calls are needed
            // because recycled views may carry the opposite state.
            helper.setGone(R.id.group_chat_content_layout, true);
            helper.setGone(R.id.group_chat_reback_layout, false);
            // The type is a string code. "0" and any code not listed below share the text path,
            // and the quote block inside it runs only for "0".
            switch (msg.getType()) {
                case "0":
                default:
                    if ("0".equals(msg.getType())) {
                        // The quote views are hidden first so a recycled row does not keep an
                        // earlier quote. The null check lets this path run on layouts without a
                        // quote area.
                        final LinearLayout quote = helper.getView(R.id.group_chat_quote_layout);
                        if (quote != null) {
                            helper.addOnClickListener(R.id.group_chat_quote_layout);
                            quote.setVisibility(View.GONE);
                        }
                        // A cheap substring test runs before any parsing; the key itself is
                        // checked again after parsing because the word may only appear inside the
                        // text.
                        if (msg.getExtra() != null && msg.getExtra().contains("quote")) {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(msg.getExtra());
                            GroupMsgBean quoteMsgBean = null;
                            if (object.containsKey("quote")) {
                                // The quoted message is stored as a nested JSON string and is
                                // parsed into a full GroupMsgBean.
                                quoteMsgBean = JSON.parseObject(object.getString("quote"), GroupMsgBean.class);
                            }
                            if (quoteMsgBean != null && quote != null) {
                                quote.setVisibility(View.VISIBLE);
                                String nick = quoteMsgBean.getFrom_Nick();
                                String content;
                                // A quoted image (type "1") shows the nickname line plus a
                                // thumbnail loaded from the quoted content, and hides the text
                                // line.
                                if ("1".equals(quoteMsgBean.getType())) {
                                    helper.setText(R.id.quote_content_tv, "");
                                    helper.setGone(R.id.quote_nick_tv, true);
                                    helper.setGone(R.id.quote_content_tv, false);
                                    helper.setText(R.id.quote_nick_tv, String.format("%s：", nick));
                                    helper.setGone(R.id.quote_content_image, true);
                                    DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.quote_content_image),
                                            quoteMsgBean.getContent());
                                } else {
                                    // Other quoted types are summed up as a bracketed label
                                    // instead of their raw content. Type "3" becomes a shop label
                                    // when its content holds "/shops/" and a product label
                                    // otherwise. Plain text and unlisted types show their content
                                    // as-is.
                                    switch (quoteMsgBean.getType()) {
                                        case "2":
                                            content = "[语音]";
                                            break;
                                        case "3":
                                            if (quoteMsgBean.getContent().contains("/shops/")) {
                                                content = "[商铺]";
                                            } else {
                                                content = "[商品]";
                                            }
                                            break;
                                        case "11":
                                            content = "[文件]";
                                            break;
                                        case "8":
                                            content = "[快递通]";
                                            break;
                                        case "9":
                                            content = "[订单]";
                                            break;
                                        case "10":
                                            content = "[视频]";
                                            break;
                                        case "5":
                                            content = "[求购]";
                                            break;
                                        case "4":
                                            content = "[红包]";
                                            break;
                                        case "6":
                                            content = "[库存]";
                                            break;
                                        default:
                                            content = quoteMsgBean.getContent();
                                            break;
                                    }
                                    helper.setGone(R.id.quote_nick_tv, false);
                                    helper.setGone(R.id.quote_content_image, false);
                                    helper.setGone(R.id.quote_content_tv, true);
                                    // Nickname and summary are joined with a full-width colon into
                                    // the one text line.
                                    helper.setText(R.id.quote_content_tv, String.format("%s：%s", nick, content));
                                }
                            }
                        }
                    }
                    // The row text is whatever SpanStringUtils.getEmotionContent builds from the
                    // raw content, so any spans it adds render in place of plain text.
                    CopyTextByGroupChat view = helper.getView(R.id.group_chat_text_tv);
                    view.setText(SpanStringUtils.getEmotionContent(1, view.getContext(), view,
                            msg.getContent()));
                    break;
                case "1":
                    TextView imageError = helper.getView(R.id.group_chat_image_error);
                    // The error label appears when DateUtil.isExpireFile judges the message time
                    // past the limit of 90; the same check is used for voice, video and file rows.
                    if (DateUtil.isExpireFile(String.valueOf(msg.getTime()), 90)) {
                        imageError.setVisibility(View.VISIBLE);
                    } else {
                        imageError.setVisibility(View.GONE);
                    }

                    ImageView imageView1 = helper.getView(R.id.group_chat_picture_iv);
                    // The image is requested at a 120 dp square, converted to pixels for the
                    // current screen density.
                    DisplayImageUtils.displayImage(x.app(), imageView1, MyString.toSelecctImagPath(msg.getContent()), R.drawable.default_pic_loading,
                            false, 1, DensityUtils.dp2px(x.app(), 120), DensityUtils.dp2px(x.app(), 120));
                    break;
                case "2":
                    TextView voiceError = helper.getView(R.id.group_chat_voice_error);
                    if (DateUtil.isExpireFile(String.valueOf(msg.getTime()), 90)) {
                        voiceError.setVisibility(View.VISIBLE);
                    } else {
                        voiceError.setVisibility(View.GONE);
                    }

                    int length = 0;
                    if (voicePlayer == null) {
                        // Getting the player through getInstance with mContext means every adapter
                        // shares the same player.
                        voicePlayer = GroupChatVoicePlayer.getInstance(mContext);
                    }
                    // Every bound voice row is handed to the player with false as the second
                    // argument.
                    voicePlayer.loadVoice(msg, false);
                    String time = "";
                    try {
                        if (!TextUtils.isEmpty(msg.getExtra())) {
                            JSONObject jsonObject = new JSONObject(msg.getExtra());
                            // Defaults to 2 when the extra is JSON without a length key. length
                            // stays 0 when the extra is empty or not valid JSON, and then neither
                            // the label nor the width is set.
                            length = jsonObject.optInt("length", 2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (length > 0) {
                        // Shown as seconds with a double-quote mark, for example 5".
                        time = String.format("%s%s", length, "\"");
                        int padding = length * 2;
                        // The bubble grows by 2 dp per unit of length on top of 60 dp, so a length
                        // of 5 gives 60 + 10 = 70 dp, converted to pixels.
                        int width = DensityUtils.dp2px(x.app(), 60 + padding);
                        ((TextView) helper.getView(R.id.group_chat_voice_bg_tv)).setWidth(width);

                    }
                    helper.setText(R.id.group_chat_voice_time_tv, time);

                    if (msg.isSender()) {
                        // A fixed frame is set for each direction; the send and receive drawables
                        // differ.
                        helper.setImageResource(R.id.group_chat_voice_image_iv, R.drawable.send_3);

                    } else {
                        helper.setImageResource(R.id.group_chat_voice_image_iv, R.drawable.receive_3);
                    }
                    break;
                case "3":
                    // Content holding the shop URL path is shown as a shop card; any other type
                    // "3" content is shown as a product card.
                    if (msg.getContent().contains("yiwugo.com/shops/")) {
                        //商铺链接
                        extra extra;
                        if (msg.getExtra() != null && msg.getExtra().contains("title")) {
                            try {
                                extra = JSON.parseObject(msg.getExtra(), extra.class);
                            } catch (Exception e) {
                                extra = new extra();
                                extra.setTitle(msg.getContent());
                                extra.setInfo("");
                            }
                        } else {
                            extra = new extra();
                            extra.setTitle(msg.getContent());
                            extra.setInfo("");
                        }
                        DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.group_chat_product_image_iv),
                                extra.getImg());
                        helper.setText(R.id.group_chat_product_content_tv, extra.getTitle());
                        // In shop cards the info text goes into the price view.
                        helper.setText(R.id.group_chat_product_price_tv, extra.getInfo());
                    } else {
                        //商品链接
                        extra extra;
                        if (msg.getExtra() != null && msg.getExtra().contains("title")) {
                            try {
                                extra = JSON.parseObject(msg.getExtra(), extra.class);
                            } catch (Exception e) {
                                extra = new extra();
                                extra.setTitle(msg.getContent());
                                extra.setInfo("");
                            }
                        } else {
                            extra = new extra();
                            extra.setTitle(msg.getContent());
                            extra.setInfo("");
                        }

                        TextView title = helper.getView(R.id.jmui_msg_content_product_title);
                        TextView productTag = helper.getView(R.id.jmui_msg_content_product_tag);
                        ImageView image = helper.getView(R.id.jmui_msg_content_product_img);
                        // The product image loads through Glide with a URL from
                        // MyString.getGlideUrl, cropped to fill, with a loading placeholder.
                        Glide.with(x.app()).load(MyString.getGlideUrl(extra.getImg()))
                                .centerCrop().placeholder(R.drawable.default_pic_loading)
                                .into(image);

                        TextView productProperty = helper.getView(R.id.jmui_msg_content_product_property);
                        TextView price = helper.getView(R.id.jmui_msg_content_product_price);
                        // The price text is passed through MyString.setMoneyIconSize before
                        // display.
                        price.setText(MyString.setMoneyIconSize(extra.getInfo()));
                        //1：代表SKU商品
                        if ("1".equals(extra.getSkuProduct())) {
                            productTag.setVisibility(View.GONE);
                            productProperty.setVisibility(View.GONE);
                            title.setMaxLines(2);
                            title.setMinHeight(DensityUtils.dp2px(x.app(), 36));
                            title.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
                        } else {
                            productTag.setVisibility(View.GONE);
                            productProperty.setVisibility(View.GONE);
                            title.setMaxLines(2);
                            title.setMinHeight(DensityUtils.dp2px(x.app(), 36));
                            title.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
                        }
                        title.setVisibility(View.VISIBLE);
                        title.setText(extra.getTitle());
                    }
                    break;
                case "17":
                    //地址
                    if (msg.getExtra() != null && msg.getExtra().contains("latitude")) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(msg.getExtra());
                        String shopName = jsonObject.getString("shopName");
                        // The content is used as the title when the extra has no shopName.
                        if (TextUtils.isEmpty(shopName)) {
                            shopName = msg.getContent();
                        }
                        String address = jsonObject.getString("marketInfo");
                        helper.setText(R.id.group_msg_location_title_tv, shopName);
                        helper.setText(R.id.group_msg_location_tv, address);
                    }
                    break;
                case "10":
                    //视频
                    TextView videoError = helper.getView(R.id.group_chat_video_error);
                    if (DateUtil.isExpireFile(String.valueOf(msg.getTime()), 90)) {
                        videoError.setVisibility(View.VISIBLE);
                    } else {
                        videoError.setVisibility(View.GONE);
                    }

                    // Starts as an empty extra, so the later getters run on an object with no
                    // values set when the extra has no cover field.
                    extra videoExtra = new extra();
                    if (msg.getExtra() != null && msg.getExtra().contains("videoface")) {
                        try {
                            videoExtra = JSON.parseObject(msg.getExtra(), extra.class);
                        } catch (Exception e) {
                            videoExtra = new extra();
                            videoExtra.setVideoface("");
                        }
                    }
                    // Cover choice, in order: the cover path from the extra, a server snapshot of
                    // the video URL, or a path built from the content.
                    if (!TextUtils.isEmpty(videoExtra.getVideoface())) {
                        DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.group_chat_video_iv), MyString.getVideoImgPath(videoExtra.getVideoface())
                                , R.drawable.default_pic_loading, true, 8);
                    } else {
                        if (msg.getContent().startsWith("http")) {
                            // Appends an OSS video processing query that asks for a fast JPEG
                            // snapshot at 1000 ms into the video.
                            String imgUrl = msg.getContent() + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                            DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.group_chat_video_iv),
                                    imgUrl, R.drawable.default_pic_loading, true, 8);
                        } else {
                            DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.group_chat_video_iv),
                                    MyString.getVideoImgPath(msg.getContent()), R.drawable.default_pic_loading, true, 8);
                        }
                    }
                    // Duration and size are set only when present, so a recycled row can keep the
                    // previous row's values.
                    if (!TextUtils.isEmpty(videoExtra.getVideotime())) {
                        helper.setText(R.id.group_chat_video_time_tv, videoExtra.getVideotime());
                    }
                    if (!TextUtils.isEmpty(videoExtra.getVideosize())) {
                        helper.setText(R.id.group_chat_video_size_tv, videoExtra.getVideosize());
                    }
                    break;
                case "11":
                    //文件
                    TextView fileError = helper.getView(R.id.group_chat_file_error);
                    if (DateUtil.isExpireFile(String.valueOf(msg.getTime()), 90)) {
                        fileError.setVisibility(View.VISIBLE);
                    } else {
                        fileError.setVisibility(View.GONE);
                    }
                    extra fileExtra;
                    try {
                        // A parse failure falls back to an extra whose file name is the content
                        // and whose info is empty.
                        fileExtra = JSON.parseObject(msg.getExtra(), extra.class);
                    } catch (Exception e) {
                        fileExtra = new extra();
                        fileExtra.setFileName(msg.getContent());
                        fileExtra.setInfo("");
                    }
                    ImageView fileImage = helper.getView(R.id.group_chat_file_image_iv);
                    // Guards the case where parsing returns no object; then no file views are
                    // touched.
                    if (fileExtra != null) {
                        if (!TextUtils.isEmpty(fileExtra.getFileSize())) {
                            helper.setText(R.id.group_chat_file_des_tv, fileExtra.getFileSize());
                        }
                        helper.setText(R.id.group_chat_file_info_tv, fileExtra.getFileName());
                        // Lowercased so that "Report.PDF" matches the "pdf" case.
                        String extension = SendFileFragment.getExtensionName(fileExtra.getFileName()).toLowerCase();
                        switch (extension) {
                            // Image files are loaded from the file's own chat path as their
                            // thumbnail.
                            case "png":
                            case "jpg":
                            case "gif":
                            case "tiff":
                            case "jpeg":
                            case "swf":
                                String url = UploadVoiceUtils.getChatFilePath(fileExtra.getFilePath());
                                Glide.with(x.app()).load(MyString.getGlideUrl(url))
                                        .centerCrop()
                                        .into(fileImage);
                                break;
                            case "mp4":
                            case "mov":
                            case "flv":
                            case "rmvb":
                            case "mvb":
                                //截帧封面url
                                String fileUrl = UploadVoiceUtils.getChatFilePath(fileExtra.getFilePath());
                                // `url` is the variable declared in the image case above; all
                                // cases share one scope, so it is assigned here, not redeclared.
                                // The query asks OSS for a 240×240 JPEG frame at 4000 ms.
                                url = fileUrl + "?x-oss-process=video/snapshot,t_4000,f_jpg,w_240,h_240,m_fast,ar_auto";
                                Glide.with(x.app()).load(MyString.getGlideUrl(url))
                                        .centerCrop()
                                        .into(fileImage);
                                break;
                            // Office, text, archive and audio files get a fixed icon drawable,
                            // loaded through Glide like the thumbnails.
                            case "doc":
                            case "docx":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_doc).into(fileImage);
                                break;
                            case "ppt":
                            case "pptx":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_ppt).into(fileImage);
                                break;
                            case "xls":
                            case "xlsx":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_excel).into(fileImage);
                                break;
                            case "txt":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_txt).into(fileImage);
                                break;
                            case "pdf":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_pdf).into(fileImage);
                                break;
                            case "zip":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_zip).into(fileImage);
                                break;
                            case "rar":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_rar).into(fileImage);
                                break;
                            case "mp3":
                            case "wma":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_audio).into(fileImage);
                                break;
                            default:
                                // Resource 0 clears the image, so a recycled row does not keep
                                // another file's icon for an unknown extension.
                                fileImage.setImageResource(0);
                                break;
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Partial-update payloads get no handling of their own here, so they behave exactly as the
     * base adapter decides.
     */
    @Override
    protected void convertPayloads(BaseViewHolder helper, GroupMsgBean item, List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
    }

}
