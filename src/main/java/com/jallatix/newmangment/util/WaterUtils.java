/*
 * Stamps a watermark onto a picture. mergeImage draws a downloaded image and mergeText draws a
 * line of text over a full-size ARGB_8888 copy of a source file, at one of five spots picked by an
 * index from 0 to 4. The Bitmap overloads first write the picture as a PNG into a hz_water folder
 * under the disk cache through saveBitmapToFile, then call the path-based versions. Those files
 * stay until clearWaterFile deletes the folder. returnBitMap fetches the watermark image over
 * HTTP, and myTextPaint builds the bold paint that mergeText shrinks until the text fits.
 */
package com.jallatix.newmangment.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xutils.x;

public class WaterUtils {
    /**
     * The private constructor keeps the class from being instantiated, since it has only static
     * members.
     */
    private WaterUtils() {

    }

    /**
     * 获取网络图片
     *
     * @param imgUrl 图片的网络路径
     * @return 图片，读取失败时返回null
     */
    public static Bitmap returnBitMap(final String imgUrl) {
        URL myFileUrl = null;
        Bitmap bitmap = null;

        try {
            // The URL is built from what MyString.api returns for imgUrl, not from imgUrl as
            // given.
            myFileUrl = new URL(com.jallatix.utils.MyString.api(imgUrl));
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the response is not a decodable image, so null can
            // come back without an exception as well as from the IOException branch.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

    /**
     * 在图片上添加图片水印，同时提供水印的大小、透明度以及位置
     *
     * @param srcPath   原始图片路径
     * @param waterPath 水印图片路径
     * @param ratio     水印图片的缩放比例
     * @param alpha     水印图片的透明度(0~255)
     * @param position  水印图片所放的位置
     * @return 合成后的图片，水印读取失败时返回null
     */
    public static Bitmap mergeImage(String srcPath, String waterPath, float ratio, int alpha, int position) {
        //读取原图片信息
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels, and the
        // returned bitmap is null.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        opts.inJustDecodeBounds = false;
        // The second decode reuses the same options to load the pixels, and outWidth and outHeight
        // keep the size read above for the canvas.
        bitmap = BitmapFactory.decodeFile(srcPath, opts);

        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;
        Bitmap src_bitmap = bitmap;

        Bitmap waterBitmap = returnBitMap(waterPath);
        if (waterBitmap == null) {
            return null;
        }

        // The ratio is the share of the source width the watermark fills, scaled by the caller's
        // factor. For example, a 1000px wide source, a 200px wide watermark and ratio 1 give
        // 1000*0.4/200*1 = 2, so the watermark is scaled to 400px, which is 40% of the source
        // width.
        ratio = srcWidth * 0.4f / waterBitmap.getWidth() * ratio;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        waterBitmap = Bitmap.createBitmap(waterBitmap, 0, 0, waterBitmap.getWidth(), waterBitmap.getHeight(), matrix, false);
        int waterWidth = waterBitmap.getWidth();
        int waterHeight = waterBitmap.getHeight();
        // 生成画布
        Bitmap icon = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        // 建立画布
        final int margin = 20;
        Canvas canvas = new Canvas(icon);
        // 画原始图片
        canvas.drawBitmap(src_bitmap, 0, 0, null);
        float x, y;
        // 0 is top-left, 1 top-right, 2 centred, 3 bottom-left and 4 bottom-right, each with a
        // 20px margin except the centre. Any other value puts the watermark at the origin.
        switch (position) {
            case 0:
                x = margin;
                y = margin;
                break;
            case 1:
                x = srcWidth - waterWidth - margin;
                y = margin;
                break;
            case 2:
                // The integer division runs before the float conversion, so an odd difference
                // loses its half pixel.
                x = (srcWidth - waterWidth) / 2;
                y = (srcHeight - waterHeight) / 2;
                break;
            case 3:
                x = margin;
                y = srcHeight - waterHeight - margin;
                break;
            case 4:
                x = srcWidth - waterWidth - margin;
                y = srcHeight - waterHeight - margin;
                break;
            default:
                x = 0;
                y = 0;
                break;
        }

        Paint pa = new Paint();
        pa.setStyle(Paint.Style.STROKE);
        pa.setAlpha(alpha);
        canvas.drawBitmap(waterBitmap, x, y, pa);
        canvas.save();
        canvas.restore();
        bitmap = icon;
        return bitmap;
    }

    /** mergeText for a picture already decoded: it goes through the cache file of saveBitmapToFile. */
    public static Bitmap mergeText(Bitmap src, String content, int color, int size, float ratio, int alpha, int position) {
        // The cache file name is fixed, so each call overwrites the same file in hz_water.
        return mergeText(saveBitmapToFile(src, "merge_src_text").getPath(), content, color, size, ratio, alpha, position);
    }

    /** mergeImage for a picture already decoded: it goes through the cache file of saveBitmapToFile. */
    public static Bitmap mergeImage(Bitmap src, String waterPath, float ratio, int alpha, int position) {
        return mergeImage(saveBitmapToFile(src, "merge_src_image").getPath(), waterPath, ratio, alpha, position);
    }

    /**
     * 在图片上添加文字，同时提供文字的大小，颜色、透明度、位置
     *
     * @param srcPath  原始图片路径
     * @param content  添加文字的内容
     * @param color    文字的颜色
     * @param size     文字的大小，按图片宽度与屏幕宽度之比换算
     * @param ratio    未使用
     * @param alpha    水印文字的透明度
     * @param position 水印文字所放的位置
     * @return 合成后的图片
     */
    public static Bitmap mergeText(String srcPath, String content, int color, int size, float ratio
            , int alpha, int position) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(srcPath, opts);

        int width = opts.outWidth;
        int height = opts.outHeight;
        // The size is scaled by image width over screen width in integer arithmetic, so the
        // fraction is dropped before Math.round. For example, size 14, image width 1000 and screen
        // width 1080 give 14000/1080 = 12.
        size = Math.round(size * width / ScreenUtils.getScreenWidth(x.app()));
        Bitmap src_bitmap = bitmap;
        // 生成画布
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 建立画布
        final int margin = 20;
        Canvas canvas = new Canvas(icon);
        // 画原始图片
        canvas.drawBitmap(src_bitmap, 0, 0, null);

        TextPaint paint = myTextPaint(color, size, alpha);
        float contentWidth = Layout.getDesiredWidth(content, paint);
        // This loop runs only when the text is wider than the image. It lowers the size by 2 and
        // rebuilds the paint until the measured width is strictly less than the image width.
        if (contentWidth > width){
            do {
                size = size - 2;
                paint = myTextPaint(color, size, alpha);
                contentWidth = Layout.getDesiredWidth(content, paint);
            }while (!(contentWidth < width));
        }

        float x, y;
        //aatext是文字的实际绘制边界
        Rect aatext = new Rect();
        // height2 is only written to the log.
        float height2  = paint.descent() - paint.ascent();
        paint.getTextBounds(content, 0, content.length(), aatext);
        int aatexth = aatext.height();
        Logger.getLogger(WaterUtils.class).d("height = %s, aatexth = %s ", height2, aatexth);
        // drawText treats y as the baseline. The top positions add the text-bounds height plus the
        // margin, the centre uses (height+aatexth)/2, and the bottom positions sit half the text
        // height above the lower edge with no margin. Position 4 also clamps x to at least the
        // margin.
        switch (position) {
            case 0:
                x = margin;
                y = aatexth + margin;
                break;
            case 1:
                x = width - contentWidth - margin;
                y = aatexth + margin;
                break;
            case 2:
                x = (width - contentWidth) / 2;
                y = (height + aatexth) / 2;
                break;
            case 3:
                x = margin;
                y = height - aatexth/2;
                break;
            case 4:
                x = Math.max(width - contentWidth - margin, margin);
                y = height - aatexth/2;
                break;
            default:
                x = 0;
                y = 0;
                break;
        }
        canvas.drawText(content, x, y, paint);
        canvas.save();
        canvas.restore();
        bitmap = icon;
        return bitmap;
    }

    /**
     * 设置Textpaint的属性
     * @param color 文字颜色
     * @param size 文字大小(sp)
     * @param alpha 透明度
     * @return 设置好的TextPaint
     */
    public static TextPaint myTextPaint(int color, int size, int alpha){
            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            // size is taken as sp and converted by DensityUtil.sp2px, so the pixel size depends on
            // the device's scaling.
            textPaint.setTextSize(DensityUtil.sp2px(x.app(), size));
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(color);
            textPaint.setAlpha(alpha);
            return textPaint;
    }

    /**
     * 将图片临时存储到缓存目录
     *
     * @param bitmap 要保存的图片
     * @param name 用于生成文件名的原始路径
     * @return 保存的文件
     */
    public static File saveBitmapToFile(Bitmap bitmap, String name) {

        // mkdir creates only the last folder level, so the disk cache directory must already
        // exist.
        File file = new File(MyIo.getDiskCacheDir(x.app()) + "/hz_water");
        if (!file.exists()) {
            file.mkdir();
        }
        // The name is hashed with Md5 and given a .png suffix, so the same name always maps to the
        // same file.
        name = Md5.md5(name)+".png";
        File bitmapFile = new File(file, name);
        try {

            // When the file already exists, createNewFile returns false and FileOutputStream
            // truncates the file before writing.
            bitmapFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            // PNG is lossless, so the quality value 100 is ignored for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapFile;
    }


    /**
     * 清空存储的水印图片
     */
    public static void clearWaterFile() {
        // Deletes the whole hz_water folder, including the source copies written by the Bitmap
        // overloads.
        Fchlutils.deleteDirectory(new File(MyIo.getDiskCacheDir(x.app()) + "/hz_water"));
    }
}
