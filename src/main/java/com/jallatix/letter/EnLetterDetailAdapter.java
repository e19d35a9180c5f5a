/*
 * Binds the messages of one inquiry thread into a RecyclerView. Each row gets a received or a sent
 * layout, then shows an image, a video thumbnail or plain text depending on its message type.
 * Every branch of convert sets the visibility of all three content views, so a recycled row never
 * keeps the previous message's layout, and the send time is written in every case. Taps on the
 * image and video area and long presses on the text are only registered here; the owner of the
 * adapter handles them through the adapter's child listeners.
 */
package com.jallatix.letter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;

import java.util.List;

import org.xutils.x;

public class EnLetterDetailAdapter extends BaseMultiItemQuickAdapter<EnLetterMessageBean, BaseViewHolder> {

    /**
     * Starts with no rows. Item type 0 maps to the received-message layout and type 1 to the sent
     * one; BaseMultiItemQuickAdapter reads the type from each bean when it creates a row.
     */
    public EnLetterDetailAdapter() {
        super(null);
        addItemType(0, R.layout.en_letter_msg_receive_item);
        addItemType(1, R.layout.en_letter_msg_send_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnLetterMessageBean letterMessageBean) {
        helper.addOnLongClickListener(R.id.letter_msg_content);

        helper.addOnClickListener(R.id.letter_msg_image);

        helper.addOnClickListener(R.id.letter_msg_video_layout);

        RelativeLayout videoLayout = helper.getView(R.id.letter_msg_video_layout);

        ImageView imageView = helper.getView(R.id.letter_msg_image);
        ImageView videoImg = helper.getView(R.id.letter_msg_video_img);

        // Type 2 is an image, type 3 a video and any other value is text. In both media cases
        // setGone(..., false) hides the text view.
        if (letterMessageBean.getMessageType() == 2) {
            imageView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            helper.setGone(R.id.letter_msg_content, false);
            DisplayImageUtils.displayImage(x.app(), imageView, letterMessageBean.getReplyContent(), R.drawable.default_pic_loading, false);
        } else if (letterMessageBean.getMessageType() == 3) {
            imageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            helper.setGone(R.id.letter_msg_content, false);

            // Content that starts with "http", including https, is treated as a remote URL.
            // Anything else is loaded through Glide from the path MyString.getVideoImgPath
            // returns.
            if (letterMessageBean.getReplyContent().startsWith("http")) {

                // remote video: use the OSS snapshot of the first second as thumbnail
                String videoUrl = letterMessageBean.getReplyContent() + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                DisplayImageUtils.displayImage(x.app(), videoImg, videoUrl, R.drawable.default_pic_loading, true, 2);

            } else {
                RequestOptions options = new RequestOptions();
                // Glide's frame takes microseconds, so 1000000 selects the frame at the one-second
                // mark of the local video.
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .frame(1000000)
                        .centerCrop();
                // Transforms run in the order given, so the rounding transform works on the bitmap
                // that CenterCrop has already cropped.
                GlideRoundTransform transform = new GlideRoundTransform(mContext, 8);
                Glide.with(x.app())
                        .setDefaultRequestOptions(options)
                        .load(MyString.getVideoImgPath(letterMessageBean.getReplyContent()))
                        .transform(new CenterCrop(), transform)
                        .into(videoImg);
            }

        } else {
            imageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            helper.setGone(R.id.letter_msg_content, true);
            helper.setText(R.id.letter_msg_content, letterMessageBean.getReplyContent());
        }
        // getTime() is turned into a string, parsed with the 14-digit yyyyMMddHHmmss pattern and
        // shown as yyyy-MM-dd HH:mm, which drops the seconds.
        helper.setText(R.id.jmui_send_time_txt, DateUtils.parseToStrDate(letterMessageBean.getTime() + "", "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, EnLetterMessageBean item, List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
    }
}
