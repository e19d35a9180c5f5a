/*
 * Prepares photos for upload and display. It decodes a file downsampled to a target size, turns it
 * upright by its EXIF orientation, and writes a JPEG copy into a cache subfolder, returning the
 * new path or the input path when a step fails. The save path runs getByWidthBitmap (which uses
 * calculateInSampleSize), then readPictureDegree and rotaingImageView, then getAlbumDir for the
 * destination. It also turns drawables into bitmaps and resolves file, content and
 * document-provider uris to file-system paths through the media DATA column.
 */
package com.jallatix.creditpayment.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: reduced copies for upload, rotation, drawable to bitmap, uri to path.
 */
public class PictureUtil {
    private PictureUtil() {
    }

    /** Sample size that brings the picture within reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Relies on outHeight and outWidth having been filled by a bounds-only decode. The smaller
        // rounded ratio is chosen. Example: a 3000x4000 picture against 480x800 gives
        // round(6.25)=6 and round(5.0)=5, so it asks for 5, about 600x800.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        // The floor of 1 covers a ratio that rounds to 0. Example: width 100 against 480 gives
        // round(0.21)=0 while height 1000 against 800 gives 1, so the minimum is 0 and becomes 1.
        return Math.max(1, inSampleSize);
    }

    /** Decodes the file at no more than about reqWidth x reqHeight; null when it can't be read. */
    public static Bitmap getByWidthBitmap(String filePath, int reqWidth, int reqHeight) {
        if (filePath == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels. The second pass then
        // decodes for real with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // Null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap getSmallBitmap(String filePath) {
        return getByWidthBitmap(filePath, 480, 800);
    }

    /** Degrees the camera turned the picture by, from its EXIF orientation. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped. Mirrored orientations and unreadable
            // files count as 0, so such pictures are saved without turning.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** Returns the bitmap turned by angle degrees. */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 or 270 degrees the width and height swap in the result. The filter flag smooths
        // the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // An existing bitmap is returned itself, not copied, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size (a ColorDrawable reports -1) get at least 1x1,
        // because createBitmap rejects sizes below 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Folder the reduced copies go to. */
    public static File getAlbumDir() {
        // Lives under the app's cache directory and is created on first use.
        File dir = new File(x.app().getCacheDir(), "jallatix_image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Saves a reduced copy (about 480x800, JPEG 60%) and returns its path; the given path when that fails. */
    public static String saveSmall(String filePath) {
        return save(filePath, 480, 800, 60);
    }

    /** Saves a copy at up to about 1080x1920 (JPEG 80%) and returns its path; the given path when that fails. */
    public static String saveImage(String filePath) {
        return save(filePath, 1080, 1920, 80);
    }

    /**
     * Decode, rotate, then write. On a decode failure or a write error the caller gets the
     * original path back, so only a null input gives null.
     */
    private static String save(String filePath, int w, int h, int quality) {
        if (filePath == null) {
            return null;
        }
        Bitmap bm = getByWidthBitmap(filePath, w, h);
        if (bm == null) {
            return filePath;
        }
        // The orientation is read from the original file, because the decoded bitmap carries no
        // EXIF data and the JPEG written by compress has none either. The turn therefore has to be
        // applied to the pixels themselves.
        int degree = readPictureDegree(filePath);
        if (degree != 0) {
            bm = rotaingImageView(degree, bm);
        }
        // Example: /sdcard/DCIM/a.png becomes <cache>/jallatix_image/small_a.png.jpg, while a.JPG
        // stays small_a.JPG. Inputs with the same file name write to the same copy, and the later
        // one replaces the earlier.
        File out = new File(getAlbumDir(), "small_" + new File(filePath).getName());
        if (!out.getName().toLowerCase().endsWith(".jpg") && !out.getName().toLowerCase().endsWith(".jpeg")) {
            out = new File(out.getPath() + ".jpg");
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            return filePath;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** File path of a content:// or file:// uri; null when none can be found. */
    public static String getPath(Uri uri, Context context) {
        // Tries a file uri first, then the known document providers, then a generic content query.
        // An exception inside the document branch falls through to that generic query.
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                // Only the primary volume is mapped. Example: docId primary:DCIM/a.jpg becomes
                // <external storage>/DCIM/a.jpg. Other volumes fall through to the code below.
                if ("com.android.externalstorage.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                        return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // The downloads document id is parsed as a numeric row id. A non-numeric id
                    // throws, is caught, and leads to the generic content query.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    // The images table is the default. A video or audio prefix switches the table,
                    // and the part after the colon is matched against _id.
                    Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
                }
            }
        } catch (Exception ignored) {
        }
        // Also reached when a document uri matched none of the providers above, or when its
        // handling threw.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Reads the DATA column of the first row. It gives null when the provider returns no cursor,
     * no rows or no such column, or throws. The cursor is closed on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
