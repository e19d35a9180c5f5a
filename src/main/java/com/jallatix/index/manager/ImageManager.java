package com.jallatix.index.manager;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jallatix.index.view.GlideCircleTransform;
import com.jallatix.shopapp.R;

public class ImageManager {
    /**
     * Kept for the object's lifetime and dereferenced by every method, so it must not be null.
     */
    private Context mContext;

    public ImageManager(Context context) {
        mContext = context;
    }

    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String SEPARATOR = "/";

    public Uri resourceIdToUri(int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + mContext.getPackageName() + SEPARATOR + resourceId);
    }

    /**
     * 显示带默认的网络图片
     *
     * @param url
     * @param imageView
     */
    public void loadUrlImage(String url, ImageView imageView) {
        // The placeholder shows while the load runs and the error image shows if it fails; both
        // use the same colour here.
        Glide.with(mContext).load(url).placeholder(R.color.backgroundfont).error(R.color.backgroundfont).into(
                imageView);
    }

    /**
     * 显示带默认的本地资源图片
     *
     * @param resId
     * @param imageView
     */
    public void loadResImage(int resId, ImageView imageView) {
        Glide.with(mContext).load(resourceIdToUri(resId)).placeholder(R.color.backgroundfont).error(
                R.color.backgroundfont).into(imageView);
    }

    /**
     * 显示带默认的本地图片
     *
     * @param url
     * @param imageView
     */
    public void loadLocalImage(String url, ImageView imageView) {
        url = "file://" + url;
        Glide.with(mContext).load(url).placeholder(R.color.backgroundfont).error(R.color.backgroundfont).into(
                imageView);
    }

    /**
     * 显示圆形的网络图片
     *
     * @param url
     * @param imageView
     */
    public void loadCircleImage(String url, ImageView imageView) {
        // Unlike the other loaders, this one falls back to the default_pic_loading mipmap rather
        // than the background colour.
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.default_pic_loading)
                .error(R.mipmap.default_pic_loading)
                .transform(new GlideCircleTransform(mContext))
                .into(imageView);
    }


    /**
     * 显示圆形的本地资源图片
     *
     * @param resId
     * @param imageView
     */
    public void loadCircleResImage(int resId, ImageView imageView) {
        Glide.with(mContext)
                .load(resourceIdToUri(resId))
                .placeholder(R.color.backgroundfont)
                .error(R.color.backgroundfont)
                .transform(new GlideCircleTransform(mContext))
                .into(imageView);
    }

    /**
     * 显示圆形的本地图片
     *
     * @param url
     * @param imageView
     */
    public void loadCircleLocalImage(String url, ImageView imageView) {
        url = "file://" + url;
        Glide.with(mContext)
                .load(url)
                .placeholder(R.color.backgroundfont)
                .error(R.color.backgroundfont)
                .transform(new GlideCircleTransform(mContext))
                .into(imageView);
    }
}
