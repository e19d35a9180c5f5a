/*
 * Loads images into ImageViews with Glide. Most overloads only fill in defaults and pass on to a
 * few methods that build the RequestOptions. Remote URLs go through MyString.getGlideUrl before
 * loading, while the local-path overload loads its string as given, using the x.app() context.
 * Each Context overload replaces a null context with JallatixApplication.getApp(). Every request
 * sets both a placeholder and an error drawable.
 */
package com.jallatix.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;

import org.xutils.x;

public class DisplayImageUtils {
    /**
     * Passes 0 for width and height, so this call always takes the branch of displayLocalImage
     * that does not override the size.
     */
    public static void displayImage(ImageView iv, String localImage) {
        displayLocalImage(iv, localImage, 0, 0);
    }


    private static void displayLocalImage(ImageView iv, String localImage, int width, int height) {

        RequestOptions options = new RequestOptions().transform(new RoundedCorners(1)).error(R.drawable.default_pic_loading)
                .placeholder(R.drawable.default_pic_loading).fitCenter();

        // Both dimensions must be positive for the override to apply; for example 200 by 0 falls
        // to the else branch, and Glide sizes the image to the view.
        if (width > 0 && height > 0) {
            options.override(width, height);
            Glide.with(x.app()).load(localImage).apply(options).into(iv);


        } else {

            Glide.with(x.app()).load(localImage).apply(options).into(iv);
        }
    }

    /**
     * Uses the default loading drawable and no centre crop, so the request ends up fit-centred in
     * the five-argument overload.
     */
    public static void displayImage(Context context, ImageView iv, String url) {
        displayImage(context == null ? JallatixApplication.getApp() : context, iv, url, R.drawable.default_pic_loading, false);

    }

    /**
     * Width and height are not passed on, so this call behaves the same as the three-argument
     * overload.
     */
    public static void displayImage(Context context, ImageView iv, String url, int width, int height) {
        displayImage(context == null ? JallatixApplication.getApp() : context, iv, url, R.drawable.default_pic_loading, false);
    }

    public static void displayImage(Context context, ImageView iv, String url, int defImage) {

        displayImage(context == null ? JallatixApplication.getApp() : context, iv, url, defImage, false);


    }

    /**
     * Keeps the default drawable and passes the crop choice through to the five-argument overload.
     */
    public static void displayImage(Context context, ImageView iv, String url, boolean centerCrop) {
        displayImage(context == null ? JallatixApplication.getApp() : context, iv, url, R.drawable.default_pic_loading, centerCrop);
    }

    /**
     * Main path for the URL overloads: builds the options with one-pixel rounded corners and no
     * animation, then chooses the scaling mode.
     */
    public static void displayImage(Context context, ImageView iv, String url, int defImage, boolean centerCrop) {
        if (context == null) {
            context = JallatixApplication.getApp();
        }

        //使用Glide框架实现图片显示
        //默认显示的图片
        int errorImage = defImage == 0 ? R.drawable.default_pic_loading : defImage;


        // The error drawable falls back to default_pic_loading when defImage is 0, but the
        // placeholder still gets the raw defImage.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(1)).dontAnimate().error(errorImage).placeholder(defImage);
        // True selects centerCrop to fill the view, and false selects fitCenter to show the whole
        // image.
        if (centerCrop) {
            options.centerCrop();
            Glide.with(context).load(MyString.getGlideUrl(url)).apply(options).into(iv);


        } else {
            options.fitCenter();
            Glide.with(context).load(MyString.getGlideUrl(url)).apply(options).into(iv);
        }
    }

    /**
     * Maps FIT_CENTER, CENTER_INSIDE and CENTER_CROP to the matching Glide option. Any other scale
     * type, such as FIT_XY, adds no scaling option beyond the rounded corners.
     */
    public static void displayImageByType(Context context, ImageView iv, String url, int defImage, ImageView.ScaleType scaleType) {
        if (context == null) {
            context = JallatixApplication.getApp();
        }


        //使用Glide框架实现图片显示
        //默认显示的图片
        int errorImage = defImage == 0 ? R.drawable.default_pic_loading : defImage;


        RequestOptions options = new RequestOptions().transform(new RoundedCorners(1)).dontAnimate().error(errorImage).placeholder(defImage);

        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            options.fitCenter();

        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            options.centerInside();

        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            options.centerCrop();
        }
        Glide.with(context).load(MyString.getGlideUrl(url)).apply(options).into(iv);


    }


    /**
     * When both sizes are positive, the request is centre-cropped and decoded at exactly width by
     * height; otherwise it delegates with centerCrop set to true.
     */
    public static void displayImage(Context context, ImageView iv, String url, int defImage, int width, int height) {
        if (context == null) {
            context = JallatixApplication.getApp();
        }
        //默认显示的图片
        int errorImage = defImage == 0 ? R.drawable.default_pic_loading : defImage;

        if (width > 0 && height > 0) {
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(1)).centerCrop().error(errorImage)
                    .override(width, height).dontAnimate().placeholder(defImage);
            Glide.with(context).load(MyString.getGlideUrl(url)).apply(options).into(iv);

        } else {
            displayImage(context, iv, url, defImage, true);
        }

    }

    /**
     * Applies the caller's corner radius and, when both sizes are positive, decodes at that fixed
     * size.
     */
    public static void displayImage(Context context, ImageView iv, String url, int defImage, boolean centerCrop, int radius, int width, int height) {
        context = context == null ? JallatixApplication.getApp() : context;
        //使用Glide框架实现图片显示
        //默认显示的图片


        int errorImage = defImage == 0 ? R.drawable.default_pic_loading : defImage;

        if (width > 0 && height > 0) {

            if (centerCrop) {
                // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
                // bitmap and stay visible at the view's edges.
                RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)).
                        error(errorImage).
                        override(width, height).
                        dontAnimate().placeholder(defImage);
                Glide.with(context).load(MyString.getGlideUrl(url)).apply(options).into(iv);

            } else {
                RequestOptions options = new RequestOptions().transform(new RoundedCorners(radius)).
                        error(errorImage).
                        override(width, height).
                        dontAnimate().placeholder(defImage);
                Glide.with(context).load(MyString.getGlideUrl(url)).apply(options).into(iv);
            }

        } else {

            // Without a usable size, this falls back to the radius overload, passing
            // default_pic_loading instead of the caller's defImage.
            displayImage(context, iv, url, R.drawable.default_pic_loading, centerCrop, radius);
        }


    }


    /**
     * 圆角效果实现
     */
    public static void displayImage(Context context, ImageView iv, String url, int defImage, boolean centerCrop, int radius) {
        if (context == null) {
            context = JallatixApplication.getApp();
        }

        //使用Glide框架实现图片显示
        //默认显示的图片
        int errorImage = defImage == 0 ? R.drawable.default_pic_loading : defImage;


        // Same ordering as the sized variant, but Glide picks the decode size from the view
        // because no override is set.
        if (centerCrop) {
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)).
                    error(errorImage).
                    placeholder(defImage);
            Glide.with(context).load(MyString.getGlideUrl(url)).apply(options).into(iv);

        } else {
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(radius)).
                    error(errorImage).
                    placeholder(defImage);

            Glide.with(context).load(MyString.getGlideUrl(url)).apply(options).into(iv);
        }


    }


}
