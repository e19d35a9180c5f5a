package com.jallatix.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jallatix.chat.fragment.SendFileFragment;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.MyString;

import org.xutils.x;

/**
 * List adapter for chat messages. Rows are recycled, so each handler below sets text, images and
 * click listeners on every bind rather than only when something changes.
 */
public class MsgListAdapter extends BaseAdapter {

    private Context mContext;
    private OtherChatListActivity mActivity;



    /**
     * Receives a tap on a video-call message. The handler here always passes an empty id.
     */
    public interface VideoCallListener {
        void call(String id);
    }
    private VideoCallListener callListener;
    public void setVideoCallListener(VideoCallListener callListener) {
        this.callListener = callListener;
    }

    /**
     * Renders a video-call message. The extra JSON is parsed only when it mentions "type", and it
     * is used only when it has both "type" and "fromUserId". Any other case, or an unknown type,
     * shows the raw content.
     */
    private void handleVideoCallMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder,final int position) {
        holder.txtContent.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg.getExtra()) && msg.getExtra().contains("type")){
            JSONObject object = JSON.parseObject(msg.getExtra());
            if (object.containsKey("type") && object.containsKey("fromUserId")){
                String type=object.getString("type");
                String fromUserId=object.getString("fromUserId");
                String content=object.getString("content");
                if("0".equals(type)){//信息
                    holder.txtContent.setText(content);
                }else if("1".equals(type)){//已取消
                    // The wording depends on isRightShow(fromUserId). For example, type "2" reads
                    // "对方已拒绝" on one side and "已拒绝" on the other.
                    if(isRightShow(fromUserId)){
                        holder.txtContent.setText("已取消");
                    }else {
                        holder.txtContent.setText("对方已取消");
                    }
                }else if("2".equals(type)){//拒绝
                    if(isRightShow(fromUserId)){
                        holder.txtContent.setText("对方已拒绝");
                    }else {
                        holder.txtContent.setText("已拒绝");
                    }
                }else if("3".equals(type)){//无应答
                    if(isRightShow(fromUserId)){
                        holder.txtContent.setText("对方无应答");
                    }else {
                        holder.txtContent.setText("对方已取消");
                    }
                }else{
                    holder.txtContent.setText(msg.getContent());
                }
            }else{
                holder.txtContent.setText(msg.getContent());
            }
        }else{
            holder.txtContent.setText(msg.getContent());
        }



        // The listener is set again on every bind, so a recycled row drops the listener left by
        // its previous message.
        holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callListener != null) {
                    callListener.call("");
                }
            }
        });
    }

    /**
     * Renders a file message. If the extra cannot be parsed, only type 11 gets a fallback extra
     * built from the content. Any other type leaves it null, and nothing is bound. Rows whose
     * layout has no info view are skipped as well.
     */
    private void handleFileMsg(final chatMsgList.ResultBean.CommonBean msg, final ViewHolder holder, int position) {
        extra fileExtra=null;
        try {
            fileExtra = JSON.parseObject(msg.getExtra(), extra.class);
        } catch (Exception ex) {
            if(msg.getType()==11){
                fileExtra=new extra();
                fileExtra.setTitle(msg.getContent());
                fileExtra.setInfo("点击查看");
            }
        }
        if (fileExtra != null&&holder.info!=null) {
            holder.info.setText(fileExtra.getFileSize());
            holder.title.setText(" " + fileExtra.getFileName());

            // The extension is lower-cased first, so "PDF" and "pdf" pick the same icon.
            switch (SendFileFragment.getExtensionName(fileExtra.getFileName()).toLowerCase()) {
                case "doc":
                    //设置Word文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_doc).into(holder.productImg);
                    break;
                case "docx":
                    //设置Word文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_doc).into(holder.productImg);
                    break;
                case "pdf":
                    //设置pdf文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_pdf).into(holder.productImg);
                    break;
                case "ppt":
                    //设置PPT文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_ppt).into(holder.productImg);
                    break;
                case "pptx":
                    //设置PPT文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_ppt).into(holder.productImg);
                    break;
                case "xlsx":
                    //设置Excel文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_excel).into(holder.productImg);
                    break;
                case "xls":
                    //设置Excel文档
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_excel).into(holder.productImg);
                    break;
                case "rmvb":
                case "flv":
                case "mp4":
                case "mov":
                case "mvb":
                    //加载视频缩略图
                    String path = UploadVoiceUtils.getChatFilePath(fileExtra.getFilePath())+"?x-oss-process=video/snapshot,t_4000,f_jpg,w_240,h_240,m_fast,ar_auto";
                    Glide.with(x.app()).load(MyString.getGlideUrl(path)).centerCrop().into(holder.productImg);
                    break;
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "tiff":
                case "swf":
                    //加载图片
                    path=UploadVoiceUtils.getChatFilePath(fileExtra.getFilePath());
                    Glide.with(x.app()).load(MyString.getGlideUrl(path)).centerCrop().into(holder.productImg);
                    break;
                case "txt":
                    //加载图片
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_txt).into(holder.productImg);
                    break;
                case "mp3":
                case "wma":
                    //加载图片
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_audio).into(holder.productImg);
                    break;
                case "rar":
                    //加载图片
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_rar).into(holder.productImg);

                    break;
                case "zip":
                    //加载图片
                    Glide.with(x.app()).load(R.drawable.icon_chat_file_zip).into(holder.productImg);

                    break;
                default:
                    // This clears any image left over from the row's previous message.
                    holder.productImg.setImageResource(0);
                    break;
            }

            // Files older than 90 days show an error label.
            if (DateUtil.isExpireFile(msg.getTime(),90)){//超过90天
                holder.fileErrorTv.setVisibility(View.VISIBLE);
            }else {
                holder.fileErrorTv.setVisibility(View.GONE);
            }
            final extra finalFileExtra = fileExtra;
            holder.msgContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expiry is checked again at tap time, so a row bound before the 90-day limit
                    // still refuses to open once the limit has passed.
                    if (DateUtil.isExpireFile(msg.getTime(),90)){//超过90天
                        exprieDialog("文件已过期");
                    }else {
                        SendFileFragment.getExtensionName(finalFileExtra.getFileName());
                        String path = UploadVoiceUtils.getChatFilePath(finalFileExtra.getFilePath());
                        Uri uri= Uri.parse(path);
                        Intent intent = new Intent();
                        // The file is handed to whichever app can view the URI.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            });
        }

    }

    /**
     * Shows a message with one button that only closes the dialog. The dialog can also be
     * dismissed with back.
     */
    private void exprieDialog(String nameStr){
        new AlertDialog.Builder(mContext)
                .setMessage(nameStr)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setCancelable(true)
                .show();
    }

}
