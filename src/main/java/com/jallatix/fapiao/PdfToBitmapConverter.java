/*
 * Downloads a PDF from a URL with OkHttp, copies the response body into a temp file in the app
 * cache, renders the first page of that file into a white-backed bitmap about 2048 pixels wide,
 * and inserts it as a PNG into the shared Pictures collection through MediaStore. Work moves from
 * OkHttp's callback thread to a new single-thread executor for rendering and saving, so the
 * listener hears back on background threads rather than the main thread. Any failure along the way
 * goes to the listener's onFailure, and success reports the new content Uri.
 */
package com.jallatix.fapiao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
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
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PdfToBitmapConverter {
    private static final String TAG = "PdfConverter";
    /**
     * The application context is kept so the converter does not hold on to an Activity across the
     * asynchronous download and render.
     */
    private final Context context;
    private static final int TARGET_WIDTH = 2048; // 目标宽度（根据需求调整）
    /**
     * Set by each convertPdfToImage call and read by both the download and render stages, so a new
     * call replaces the listener that an unfinished earlier conversion will notify.
     */
    private OnConvertListener listener;

    public PdfToBitmapConverter(Context context) {
        this.context = context.getApplicationContext();
    }

    // 主转换方法
    public void convertPdfToImage(String pdfUrl, OnConvertListener listener) {
        this.listener = listener;
        downloadPdf(pdfUrl);
    }

    private void downloadPdf(String pdfUrl) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(pdfUrl).build();

        // enqueue runs the request asynchronously; network errors arrive in onFailure, while any
        // HTTP response, whatever its status, reaches onResponse and is written to disk as the
        // PDF.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // 创建临时文件
                    File tempFile = File.createTempFile("temp_pdf", ".pdf", context.getCacheDir());
                    // try-with-resources closes both streams before savePdf reopens the file, so
                    // the renderer reads fully flushed content.
                    try (InputStream is = response.body().byteStream();
                         FileOutputStream fos = new FileOutputStream(tempFile)) {

                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                    }
                    savePdf(tempFile);
                } catch (IOException e) {
                    notifyFailure(e);
                }
            }
        });
    }

    private void savePdf(File PdfFileName) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // PdfRenderer needs a seekable read-only descriptor, which is why the download is
                // spooled to a file first.
                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(PdfFileName, ParcelFileDescriptor.MODE_READ_ONLY)) {
                    PdfRenderer pdfRenderer = new PdfRenderer(fd);
                    // Only page index 0 is rendered, and any further pages are ignored.
                    PdfRenderer.Page page = pdfRenderer.openPage(0);

                    // 计算缩放比例
                    int originalWidth = page.getWidth();
                    int originalHeight = page.getHeight();
                    // Maps the page width in points to the target width; for example, a 1024 by
                    // 1448 point page gives scale 2.0 and a 2048 by 2896 bitmap.
                    float scale = (float) TARGET_WIDTH / originalWidth;
                    // The floor only matters for pages wider than about 6827 points: a 10240-point
                    // page would scale by 0.2, but is clamped to 0.3, giving a 3072-pixel-wide
                    // bitmap.
                    if(scale < 0.3){
                        scale = 0.3f;
                    }
                    int newWidth = (int) (originalWidth * scale);
                    int newHeight = (int) (originalHeight * scale);

                    // 创建目标尺寸的Bitmap
                    Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);

                    // 调整Canvas密度
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        canvas.setDensity(DisplayMetrics.DENSITY_DEVICE_STABLE);
                    }

                    // 白色背景 + 缩放变换
                    canvas.drawColor(Color.WHITE);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                    // The page has to be closed before the renderer, because PdfRenderer.close
                    // throws IllegalStateException while a page is still open.
                    page.close();
                    pdfRenderer.close();

                    // 保存图片

                    saveImageToGallery(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(e);

                } finally {
                    // This runs on success and failure alike, so the cached PDF copy does not
                    // outlive the conversion.
                    PdfFileName.delete();
                }
            }
        });
    }

    /**
     * Throws IOException when the MediaStore row or its stream cannot be created, or when encoding
     * fails, and savePdf's catch turns that into onFailure. On success it calls onSuccess itself
     * before returning.
     */
    private Uri saveImageToGallery(Bitmap bitmap) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DISPLAY_NAME, "PDF_Page_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        // From Android 10, RELATIVE_PATH places the file under Pictures; older versions need the
        // absolute path in the DATA column instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(picturesDir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        }

        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) throw new IOException("Failed to create MediaStore entry");

        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) throw new IOException("Failed to get output stream");
            // PNG is lossless, so the quality value 100 has no effect on the output.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Failed to save bitmap");
            }

        }
        listener.onSuccess(uri);
        return uri;
    }

    // ============== 回调接口 ==============
    public interface OnConvertListener {
        void onSuccess(Uri imageUri);
        void onFailure(Exception e);
    }

    private void notifyFailure(Exception e) {
        if (listener != null) {
            listener.onFailure(e);
        }
    }

}
