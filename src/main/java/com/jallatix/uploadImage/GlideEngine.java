/*
 * Gives the PictureSelector library one shared way to load pictures, passing each request to Glide
 * with the sizes the picker asks for. Every method first checks the context, so requests from an
 * Activity that is closing are dropped instead of handed to Glide.
 */
package com.jallatix.uploadImage;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Loads the picker's thumbnails with Glide.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Lazily creates the one shared instance, and synchronized so concurrent first calls still
     * share it. The engine holds no state, so sharing it is harmless.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    private static boolean canLoad(Context context) {
        // Contexts that are not an Activity always pass. An Activity passes only when it is
        // neither finishing nor destroyed, because Glide rejects loads tied to a destroyed
        // Activity by throwing.
        return !(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (canLoad(context)) {
            // maxWidth and maxHeight are passed to override, so Glide decodes at that size rather
            // than at the view's size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            // Album covers are decoded as bitmaps, resized to 180 by 180 pixels and centre-cropped
            // to fill a square.
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            // Grid thumbnails are 200 by 200 pixels and centre-cropped.
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        if (canLoad(context)) {
            // Pausing and resuming act on all requests of that context's Glide manager, not only
            // this engine's, so the picker can stop loads while its grid flings.
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (canLoad(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
