/*
 * Binds file entries into a BaseQuickAdapter row: a selection radio image, the name, a readable
 * size, the time and a preview chosen by file type. Image types are drawn from the file path, and
 * mp4 files get a frame that Glide loads from the file URI. Known document, audio and archive
 * types get a fixed icon, and any other type clears the preview. getSize is a static helper that
 * turns a byte count into a two-decimal string with a binary unit.
 */
package com.jallatix.chat.adapter;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.model.FileTypeBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class FileDataViewAdapter extends BaseQuickAdapter<FileTypeBean, BaseViewHolder> {

    public FileDataViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    public FileDataViewAdapter(int layoutResId, @Nullable List<FileTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileTypeBean item) {
        final ImageView selectImage= (ImageView) helper.getView(R.id.sendfile_select_img);
        // Registers the radio image as a child view, so its taps go to the adapter's child-click
        // listener, where the host can toggle isFileSelect and refresh the row.
        helper.addOnClickListener(R.id.sendfile_select_img);
        if (item.isFileSelect()) {
            selectImage.setImageResource(R.drawable.radiobutton_yuan_on);
        } else {
            selectImage.setImageResource(R.drawable.radiobutton_yuan_off);
        }
        ImageView photoImage = (ImageView) helper.getView(R.id.sendfile_photo_img);
        helper.setText(R.id.sendfile_title_tv, item.getName());
        helper.setText(R.id.sendfile_size_tv, getSize(Long.valueOf(item.getFileSize())));
        helper.setText(R.id.sendfile_time_tv, item.getTime());
        // A Java string switch is case-sensitive and throws NullPointerException on a null type,
        // so "JPG" in capitals falls through to default.
        switch (item.getFileType()) {
            case "jpg":
            case "jpeg":
            case "tiff":
            case "png":
            case "swf":
                DisplayImageUtils.displayImage(photoImage,item.getFilePath());
                break;
            case "pdf":
                Glide.with(x.app()).load(R.drawable.icon_chat_file_pdf).into(photoImage);
                break;
            case "doc":
            case "docx":
                Glide.with(x.app()).load(R.drawable.icon_chat_file_doc).into(photoImage);
                break;
            case "ppt":
            case "pptx":
                Glide.with(x.app()).load(R.drawable.icon_chat_file_ppt).into(photoImage);
                break;
            case "xls":
            case "xlsx":
                Glide.with(x.app()).load(R.drawable.icon_chat_file_excel).into(photoImage);
                break;
            case "txt":
                Glide.with(x.app()).load(R.drawable.icon_chat_file_txt).into(photoImage);
                break;
            case "mp4":
                Glide.with(x.app()).load(Uri.fromFile(new File(item.getFilePath()))).into(photoImage);
                break;
            case "mp3":
            case "wma":
                Glide.with(x.app()).load(R.drawable.icon_chat_file_audio).into(photoImage);
                break;
            case "rar":
                Glide.with(x.app()).load(R.drawable.icon_chat_file_rar).into(photoImage);
                break;
            case "zip":
                Glide.with(x.app()).load(R.drawable.icon_chat_file_zip).into(photoImage);
                break;
            default:
                // Clears any preview left on a recycled row by an earlier file.
                photoImage.setImageResource(0);
                break;

        }
    }

    /**
     * These are products of int literals. 1024*1024*1024 is 1073741824, which still fits in an
     * int, so nothing overflows before the value widens to long.
     */
    public static final long GB = 1024 * 1024 * 1024;//定义GB的计算常量
    public static final long MB = 1024 * 1024;//定义MB的计算常量
    public static final long KB = 1024;//定义KB的计算常量

    /**
     * Picks the largest unit the value reaches and divides as float: 1536 gives "1.50 KB " and
     * 1048576 gives "1.00 MB ". A negative input is clamped to 0 and gives "0.00 B ". Each result
     * ends with a space, and String.format uses the default locale's decimal separator.
     */
    public static String getSize(long streamFlow) {

        if (streamFlow < 0) {
            streamFlow = 0;
        }
        if (streamFlow >= GB) {
            return String.format("%.2f GB ", (float) streamFlow / GB);
        } else if (streamFlow >= MB) {
            return String.format("%.2f MB ", (float) streamFlow / MB);
        } else if (streamFlow >= KB) {
            return String.format("%.2f KB ", (float) streamFlow / KB);
        } else {
            return String.format("%.2f B ", (float) streamFlow);
        }
    }
}
