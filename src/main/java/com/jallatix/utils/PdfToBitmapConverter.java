/*
 * Downloads a PDF from a URL, renders its first page into a white-filled bitmap about 2048 pixels
 * wide, and stores that bitmap as a PNG in the shared Pictures collection. convertPdfToImage
 * records the listener and starts an OkHttp request. The response body is copied into a temp file
 * in the cache directory. ConvertTask then renders and saves in its background method and reports
 * the resulting Uri from onPostExecute. The listener is one shared field, so a later call replaces
 * the listener that earlier, still-running conversions report to. Download failures reach the
 * listener from OkHttp's callback thread.
 */
package com.jallatix.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将PDF的第一页转换为静态Bitmap并保存到相册
 */
public class PdfToBitmapConverter {
    private static final String TAG = "PdfConverter";
    /**
     * Pages are scaled so their width lands near this many pixels; the ratio step in ConvertTask
     * puts a lower bound on that scaling.
     */
    private static final int TARGET_WIDTH = 2048; // 目标宽度（优化清晰度）

    // 回调接口（带错误处理）
    public interface OnConvertListener {
        void onSuccess(Uri imageUri); // 返回保存后的图片Uri
        void onFailure(Exception e);  // 失败时返回异常信息
    }

    /**
     * The application context is kept rather than the caller's, because it is still used after the
     * caller returns, from the download callback and the background task.
     */
    private final Context context;
    private OnConvertListener listener;

    public PdfToBitmapConverter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 从URL加载PDF并转换为第一页静态图片，保存到相册
     * @param pdfUrl PDF文件URL
     * @param listener 转换结果回调
     */
    public void convertPdfToImage(String pdfUrl, OnConvertListener listener) {
        // This must be set before the download starts, because every later success or failure is
        // delivered through this field.
        this.listener = listener;
        downloadPdf(pdfUrl);
    }

    /**
     * 下载PDF文件到本地缓存
     */
    private void downloadPdf(String pdfUrl) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(pdfUrl).build();

        // enqueue runs the call asynchronously, so this method returns at once; both callbacks run
        // on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The temp file gets a unique generated name in the cache directory;
                    // ConvertTask deletes it when it finishes, whether rendering succeeds or
                    // fails.
                    File tempPdf = File.createTempFile("temp_pdf", ".pdf", context.getCacheDir());
                    try (InputStream in = response.body().byteStream();
                         FileOutputStream out = new FileOutputStream(tempPdf)) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    new ConvertTask(tempPdf).execute();
                } catch (IOException e) {
                    notifyFailure(e);
                }
            }
        });
    }

    /**
     * 异步转换PDF并保存到相册
     */
    private class ConvertTask extends AsyncTask<Void, Void, Uri> {
        private final File pdfFile;
        /**
         * Holds the failure caught in doInBackground so onPostExecute can report it.
         * saveImageToGallery either returns a Uri or throws, so exactly one of the result and this
         * field ends up set.
         */
        private Exception exception;

        ConvertTask(File pdfFile) {
            this.pdfFile = pdfFile;
        }

        @Override
        protected Uri doInBackground(Void... voids) {
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)) {
                PdfRenderer pdfRenderer = new PdfRenderer(fd);
                // 打开第一页
                PdfRenderer.Page page = pdfRenderer.openPage(0);
                int originalWidth = page.getWidth();
                int originalHeight = page.getHeight();

                // 计算缩放比例（不小于0.3）和目标尺寸
                float ratio = (float) TARGET_WIDTH / originalWidth;
                // The ratio never drops below 0.3, so a page wider than about 6827 points is
                // rendered wider than the target instead of shrinking further; for example, width
                // 10000 gives 0.2048, which is raised to 0.3 for a 3000-pixel bitmap.
                if (ratio < 0.3f) {
                    ratio = 0.3f;
                }
                // Both sides use the same ratio, so the aspect ratio is kept: a 1024 by 768 page
                // gives ratio 2.0 and a 2048 by 1536 bitmap. The casts truncate any fraction.
                int targetWidth = (int) (originalWidth * ratio);
                int targetHeight = (int) (originalHeight * ratio);

                // 创建Bitmap
                Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // DENSITY_DEVICE_STABLE exists only from API 24, hence the version check.
                    canvas.setDensity(DisplayMetrics.DENSITY_DEVICE_STABLE);
                }
                // ARGB_8888 bitmaps start fully transparent, and filling with white first keeps
                // unpainted areas white in the saved PNG.
                canvas.drawColor(Color.WHITE);

                // 渲染第一页
                Matrix matrix = new Matrix();
                // The matrix maps page points to bitmap pixels with the same ratio used for the
                // bitmap size, so the page fills the bitmap exactly.
                matrix.postScale(ratio, ratio);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                // 关闭资源
                page.close();
                // Both are closed before saving; the file descriptor itself is closed by the
                // try-with-resources block.
                pdfRenderer.close();

                // 保存到相册并返回Uri（适配Android版本）
                return saveImageToGallery(bitmap);

            } catch (Exception e) {
                // Any exception, including one thrown while saving, ends here and the task yields
                // null.
                this.exception = e;
                return null;
            } finally {
                // 删除临时PDF文件
                pdfFile.delete();
            }
        }

        @Override
        protected void onPostExecute(Uri imageUri) {
            if (imageUri != null) {
                listener.onSuccess(imageUri);
            } else if (exception != null) {
                notifyFailure(exception);
            }
        }
    }

    /**
     * 将Bitmap保存到系统相册（适配所有Android版本）
     */
    private Uri saveImageToGallery(Bitmap bitmap) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        // 1. 构建文件名（添加时间戳防止重名）
        String fileName = "PDF_Page_" + System.currentTimeMillis() + ".png";
        // The name is built with a millisecond timestamp, so two conversions in different
        // milliseconds get different entries.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        // 2. 适配不同SDK版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+使用新的存储方式
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES );
        } else {
            // Android 9及以下需要手动处理文件路径
            File imagePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File imageFile = new File(imagePath, fileName);
            // Before Android 10, MediaStore is given the absolute target path in the public
            // Pictures directory through the DATA column. From Android 10 on, only the path
            // relative to shared storage is given.
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        }

        // 3. 插入数据库获取Uri
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // insert can return null, and that case is turned into an IOException so it follows the
        // normal failure path.
        if (uri == null) {
            throw new IOException("Failed to create MediaStore entry");
        }

        // 4. 写入图片数据
        try (OutputStream os = resolver.openOutputStream(uri)) {
            if (os != null) {
                // PNG is lossless, so the quality value 100 has no effect. compress returns false
                // when encoding fails.
                boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                if (!success) {
                    throw new IOException("Failed to save bitmap");
                }
            } else {
                throw new IOException("Failed to get output stream");
            }
        }
        return uri;
    }

    /**
     * 通知失败
     */
    private void notifyFailure(Exception e) {
        // Does nothing when no listener has been set.
        if (listener != null) {
            listener.onFailure(e);
        }
    }
}
