/*
 * Shows saved chat messages in one row layout, where each row makes visible only the panel for its
 * numeric type: text, image, short video, file or map. convert binds each recycled row in a fixed
 * order. It sets the selection highlight from selectPos, shows or hides the check icon from
 * showRadioBtn and the item's check flag, and attaches click and long-click handlers that forward
 * to one MyItemClickListener. Last, it switches on the type to fill and show one panel and hide
 * the other four. setShowRadioBtn and resetAdapter change the shared selection state and then
 * request a full rebind. The extra JSON of video, file and map items is parsed with fastjson.
 */
package com.jallatix.chat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.UploadVoiceUtils;
import com.jallatix.chat.fragment.SendFileFragment;
import com.jallatix.chat.model.MyCollectionBean;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import org.xutils.x;

import java.util.List;

/**
 * All item types share the layout passed to super, so convert hides or shows its sub-panels per
 * row instead of using separate view types.
 */
public class MyCollectionAdapter extends BaseQuickAdapter<MyCollectionBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Controls whether every row shows its check icon; rows read it on each bind, so a change only
     * appears after a rebind.
     */
    private boolean showRadioBtn;
    /**
     * Values of ListBean.getType() handled by the switch in convert; any other value falls to the
     * default branch and shows plain text.
     */
    private static final int text = 0;
    private static final int image = 1;
    private static final int video = 10;
    private static final int file = 11;
    private static final int map = 17;
    private MyItemClickListener mItemClickListener;
    /**
     * Layout position of the highlighted row; -1 matches no position, so no row is selected.
     */
    public int selectPos = -1;

    public MyCollectionAdapter() {
        super(R.layout.my_collection_text_layout);
    }

    public boolean isShowRadioBtn() {
        return showRadioBtn;
    }

    /**
     * Requests a full rebind only when the value actually changes, so repeated calls with the same
     * flag cost nothing.
     */
    public void setShowRadioBtn(boolean showRadioBtn) {
        if (this.showRadioBtn != showRadioBtn) {
            this.showRadioBtn = showRadioBtn;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the same field as setOnChatTypeClickListener, so whichever is called last wins.
     */
    public void setmItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Leaves multi-select mode. It clears the highlight and every item's check flag and hides the
     * check icons, then rebinds all rows so no recycled row keeps an old checkmark.
     */
    public void resetAdapter() {
        selectPos = -1;
        showRadioBtn = false;
        List<MyCollectionBean.DataBean.ListBean> datas = getData();
        for (MyCollectionBean.DataBean.ListBean data:datas) {
            data.setCheck(false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final MyCollectionBean.DataBean.ListBean listBean) {
        // Must be set on every bind because holders are recycled; a holder reused at another
        // position would otherwise keep the previous row's selected state.
        viewHolder.itemView.setSelected(viewHolder.getLayoutPosition() == selectPos);

        //图片消息(type=1)
        LinearLayout imageLayout = viewHolder.getView(R.id.colloction_image_layout);
        //小视频消息(type=10)
        LinearLayout videoLayout = viewHolder.getView(R.id.colloction_video_layout);
        TextView time = viewHolder.getView(R.id.my_collection_text_time);
        TextView nick = viewHolder.getView(R.id.my_collection_text_nick);
        TextView content = viewHolder.getView(R.id.my_collection_text_content);
        ImageView imageContent = viewHolder.getView(R.id.my_collection_image_content);
        ImageView videoImage = viewHolder.getView(R.id.my_collection_video_content);
        TextView videoTime = viewHolder.getView(R.id.my_collection_video_time);
        LinearLayout fileLayout = viewHolder.getView(R.id.my_colloction_file_layout);
        ImageView fileIcon = viewHolder.getView(R.id.my_collection_file_iv);
        ConstraintLayout chatShopLayout = viewHolder.getView(R.id.my_collection_map_layout);
        TextView shopNameTV = viewHolder.getView(R.id.my_collection_map_shop_name);
        TextView shopAddressTV = viewHolder.getView(R.id.my_collection_map_shop_address);
        ImageView checkIcon = viewHolder.getView(R.id.my_collection_check);

        // Both the visibility and the drawable are set in full on each bind, so a recycled row
        // never shows the check state of an earlier item.
        if (isShowRadioBtn()){
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }
        // The checkmark follows the item's own check flag, not selectPos, so several rows can be
        // checked at once.
        if (listBean.isCheck()) {
            checkIcon.setImageResource(R.drawable.radiobutton_yuan_on);
        } else {
            checkIcon.setImageResource(R.drawable.radiobutton_yuan_off);
        }
        // Returning true consumes the long press, so no click fires after it. The position is read
        // when the press happens rather than captured at bind time, so it stays correct after
        // items move.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemLongClick(v, viewHolder.getLayoutPosition());
                }
                return true;
            }
        });
        // The image, video, file, map and text child views consume their own long presses, so each
        // one forwards the row's itemView instead of itself; the listener then always gets the row
        // view, whichever child was pressed.
        imageContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
                return true;
            }
        });
        videoImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
                return true;
            }
        });
        fileIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
                return true;
            }
        });
        chatShopLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
                return true;
            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
                return true;
            }
        });

        // Each click handler reads mItemClickListener when the click happens, so a listener set
        // after binding still receives the event. The listBean passed on is the one captured when
        // this row was bound.
        imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemShowImageClick(v, listBean, viewHolder.getLayoutPosition());
                }
            }
        });
        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemShowVideoClick(v, listBean, viewHolder.getLayoutPosition());
                }
            }
        });
        fileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemShowFileClick(v, listBean, viewHolder.getLayoutPosition());
                }
            }
        });
        chatShopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemShowMapClick(v, listBean, viewHolder.getLayoutPosition());
                }
            }
        });
        // The text view uses OnMultiClickListener and its onMultiClick callback instead of a plain
        // click listener.
        content.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemShowTextClick(v, listBean, viewHolder.getLayoutPosition());
                }
            }
        });

        // Shows only the date part of createTime, formatted with the pattern "yyyy-MM-dd".
        time.setText(DateUtils.parseToStringStyle(listBean.getCreateTime(), "yyyy-MM-dd"));
        nick.setText(listBean.getNick());

        // Every branch sets all five panels' visibility explicitly, because a recycled row may
        // have shown a different type before.
        switch (listBean.getType()) {
            case text:
                imageLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                // Text items pass their content through SpanStringUtils.getEmotionContent before
                // display; the default branch shows the raw content instead.
                content.setText(SpanStringUtils.getEmotionContent(1, mContext, content, listBean.getContent()));
                content.setVisibility(View.VISIBLE);
                fileLayout.setVisibility(View.GONE);
                chatShopLayout.setVisibility(View.GONE);
                break;
            case image:
                videoLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
                chatShopLayout.setVisibility(View.GONE);
                ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                        .load(MyString.getGlideUrl(listBean.getContent(), 500)).centerCrop())
                        .placeholder(R.drawable.default_pic_loading)).into(imageContent);
                break;
            case video:
                videoLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
                chatShopLayout.setVisibility(View.GONE);

                // Starts from an empty extra so the code below has a non-null object even when the
                // extra field is absent or unparsable.
                extra extraBean = new extra();

                // Parses only when the extra text contains "videoface". A parse failure falls back
                // to an empty videoface, which sends the thumbnail lookup to the content-based
                // paths below.
                if (listBean.getExtra() != null && listBean.getExtra().contains("videoface")) {//检查extra字段是否合法
                    try {
                        extraBean = JSON.parseObject(listBean.getExtra(), extra.class);
                    } catch (Exception e) {
                        extraBean = new extra();
                        extraBean.setVideoface("");
                    }
                }
                RequestOptions options = new RequestOptions();
                if (!TextUtils.isEmpty(extraBean.getVideoface())) {
                    GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, 8);
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(x.app())
                            .load(MyString.getGlideUrl(MyString.getVideoImgPath(extraBean.getVideoface()))).centerCrop())
                            .transform(new CenterCrop(), roundTransform))
                            .placeholder(R.drawable.default_pic_loading)).into(videoImage);
                } else {
                    if (listBean.getContent().startsWith("http")){
                        // Appends an Alibaba Cloud OSS video-processing query so the storage
                        // service returns a JPEG snapshot of the video instead of the video
                        // itself.
                        String s = listBean.getContent()+"?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast";
                        GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, 8);
                        ((RequestBuilder)((RequestBuilder) Glide.with(x.app())
                                .load(MyString.getGlideUrl(s)).centerCrop())
                                .transform(new CenterCrop(), roundTransform)).into(videoImage);
                    }else {
                        // Glide's frame() option takes microseconds, so 1000000 asks for the frame
                        // at one second into the video.
                        options.diskCacheStrategy(DiskCacheStrategy.ALL).frame(1000000).centerCrop();
                        GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, 8);
                        ((RequestBuilder) Glide.with(x.app())
                                .setDefaultRequestOptions(options).load(
                                        MyString.getVideoImgPath(listBean.getContent()))
                                .transform(new CenterCrop(), roundTransform)).into(videoImage);
                    }
                }
                // The duration label is only written when the extra supplies a non-empty video
                // time.
                if (!TextUtils.isEmpty(extraBean.getVideotime())) {
                    videoTime.setText(extraBean.getVideotime());
                }
                break;
            case file:
                videoLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                fileLayout.setVisibility(View.VISIBLE);
                chatShopLayout.setVisibility(View.GONE);
                extra extraBean1 = new extra();
                // File items parse the extra whenever it is present. On failure the file name
                // becomes "", which gives no known extension and so reaches the default icon
                // branch.
                if (listBean.getExtra() != null) {
                    try {
                        extraBean1 = JSON.parseObject(listBean.getExtra(), extra.class);
                    } catch (Exception e) {
                        extraBean1 = new extra();
                        extraBean1.setFileName("");
                    }
                }
                if (extraBean1 != null) {
                    if (fileIcon != null) {
                        // Lowercasing the extension lets "PDF" and "pdf" match the same case
                        // below.
                        String extension = SendFileFragment.getExtensionName(extraBean1.getFileName()).toLowerCase();
                        String filePath = extraBean1.getFilePath();
                        switch (extension) {
                            case "pdf":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_pdf).into(fileIcon);
                                break;
                            case "doc":
                            case "docx":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_doc).into(fileIcon);
                                break;
                            case "ppt":
                            case "pptx":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_ppt).into(fileIcon);
                                break;
                            case "xls":
                            case "xlsx":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_excel).into(fileIcon);
                                break;
                            case "txt":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_txt).into(fileIcon);
                                break;
                            case "rar":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_rar).into(fileIcon);
                                break;
                            case "zip":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_zip).into(fileIcon);
                                break;
                            case "mp3":
                            case "wma":
                                Glide.with(x.app()).load(R.drawable.icon_chat_file_audio).into(fileIcon);
                                break;
                            // Video file types show a thumbnail built from the OSS snapshot query
                            // on the chat file path, instead of a fixed icon.
                            case "mp4":
                            case "flv":
                            case "rmvb":
                            case "mov":
                            case "mvb":
                                String url = UploadVoiceUtils.getChatFilePath(filePath) + "?x-oss-process=video/snapshot,t_4000,f_jpg,w_240,h_240,m_fast,ar_auto";
                                ((RequestBuilder) Glide.with(x.app())
                                        .load(MyString.getGlideUrl(url))
                                        .centerCrop()).into(fileIcon);
                                break;
                            // Image-like types load the file itself from its chat file path as the
                            // icon.
                            case "gif":
                            case "jpg":
                            case "jpeg":
                            case "png":
                            case "swf":
                            case "tiff":
                                String string = UploadVoiceUtils.getChatFilePath(filePath);
                                ((RequestBuilder) Glide.with(x.app())
                                        .load(MyString.getGlideUrl(string))
                                        .centerCrop()).into(fileIcon);
                                break;
                            default:
                                // Resource id 0 clears the ImageView, so a recycled row does not
                                // keep the previous file's icon for an unknown extension.
                                fileIcon.setImageResource(0);
                                break;
                        }
                    }
                }
                break;
            case map:
                videoLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
                chatShopLayout.setVisibility(View.VISIBLE);

                //address
                if (listBean.getExtra() != null && listBean.getExtra().contains("latitude")) {
                    // This block runs only when the extra text contains "latitude"; otherwise the
                    // map panel is shown with its name and address views left unchanged.
                    JSONObject jsonObject = JSONObject.parseObject(listBean.getExtra());
                    String shop_name = jsonObject.getString("shopName");
                    // An empty or missing shopName falls back to the message content, so the name
                    // line is not blank.
                    if (TextUtils.isEmpty(shop_name)){
                        shop_name = listBean.getContent();
                    }
                    if (shopNameTV != null)
                        shopNameTV.setText(shop_name);
                    // The marketInfo field of the extra is used as the address line.
                    String shop_address = jsonObject.getString("marketInfo");
                    if (shopAddressTV != null)
                        shopAddressTV.setText(shop_address);

                }
                break;
            // Unknown types are shown as raw content text, without the emoji conversion used for
            // type 0.
            default:
                content.setText(listBean.getContent());
                content.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
                chatShopLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets the same field as setmItemClickListener; handlers already bound read the field when
     * clicked, so they pick up this listener too.
     */
    public void setOnChatTypeClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Receiver for all row interactions. Click callbacks get the bound item and its current layout
     * position; onItemLongClick gets the row's itemView and position only.
     */
    public interface MyItemClickListener {
        void onItemShowImageClick(View view, MyCollectionBean.DataBean.ListBean listBean, int position);

        void onItemShowVideoClick(View view, MyCollectionBean.DataBean.ListBean listBean, int position);

        void onItemShowFileClick(View view, MyCollectionBean.DataBean.ListBean listBean, int position);

        void onItemShowMapClick(View view, MyCollectionBean.DataBean.ListBean listBean, int position);

        void onItemShowTextClick(View view, MyCollectionBean.DataBean.ListBean listBean, int position);

        void onCopyClick(View view, MyCollectionBean.DataBean.ListBean listBean, int position);

        void onItemLongClick(View view, int position);
    }
}
