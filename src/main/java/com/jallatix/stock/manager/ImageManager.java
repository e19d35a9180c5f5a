/*
 * Loads images into ImageView widgets, mostly through Glide, from network URLs, drawable
 * resources, local file paths and GIFs. Instance methods use the Context given to the constructor,
 * except loadFaceImage, which uses the xUtils application context. The static helpers take their
 * own Context. loadGifPic either loops a GIF forever or hands off to loadOneTimeGif, which plays
 * it once and can signal completion through a GifListener.
 */
package com.jallatix.stock.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageManager {
    /**
     * xUtils image options with the same face drawable for both loading and failure states.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
//     设置占位图的缩放模式
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
//     不忽略gif
            .setIgnoreGif(false)
//     设置是否裁剪
            .setCrop(true)
            //设置加载失败的图片
            .setFailureDrawableId(R.drawable.userinfo_faceimg_bg)
            .setLoadingDrawableId(R.drawable.userinfo_faceimg_bg).build();
    /**
     * Context for the Glide requests made by the instance loaders.
     */
    private Context context;

    public ImageManager(Context context) {
        this.context = context;
    }

    /**
     * 加载网络图片，isHeadPic为true时按头像尺寸和占位图加载
     */
    public void loadUrlImage(String url, ImageView mImageView,boolean isHeadPic) {
        // Head pictures use the face drawable and width 350; all other pictures use the loading
        // drawable and width 500. The width goes to MyString.getGlideUrl together with the url.
        int errorPicId;
        int imageW;
        if(isHeadPic){
            errorPicId = R.drawable.userinfo_faceimg_bg;
            imageW = 350;
        }else{
            errorPicId = R.drawable.default_pic_loading;
            imageW = 500;
        }
         // The same drawable serves as placeholder while loading and as error image on failure.
         Glide.with(context)
                 .load(MyString.getGlideUrl(url,imageW))
                 .placeholder(errorPicId)
                 .error(errorPicId)
                 .into(mImageView);
    }

    public void loadNativeImage(int address, ImageView mImageView) {
        Glide.with(context).load(address)
                .placeholder(R.drawable.default_pic_loading).error(R.drawable.default_pic_loading)
                .into(mImageView);
    }

    private void loadSDCardImage(String path, ImageView mImageView) {
        Glide.with(context)
                .load("file://" + path)
                .placeholder(R.drawable.default_pic_loading)
                        .error(R.drawable.default_pic_loading)
                .into(mImageView);
    }

    /**
     * 加载gif
     * @param loopCount 0：无限循环；非0：播放1次
     */
    public static void loadGifPic(Context context,String url ,ImageView mImageView,int loopCount) {
        // Only 0 keeps Glide's default looping; any other value, including negative ones, plays
        // the GIF once.
        if(loopCount == 0){
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.default_pic_loading)
                    .error(R.drawable.default_pic_loading)
                    .into(mImageView);
        }else{
            // Passes a null listener, so nothing is called back when playback ends.
            loadOneTimeGif(context,url ,mImageView,null);
        }
    }

    /**
     * 图片变为圆角
     */
    public static void loadImageCircle(Context context, ImageView ivImage,
                                       Object Url, int roundingRadius) {
        // MultiTransformation applies its steps in order: the image is center-cropped first and
        // its corners are rounded afterwards, so the corners match the cropped bounds.
        RequestOptions mOptions = RequestOptions.bitmapTransform(
                new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(roundingRadius)))
                .placeholder(R.drawable.userinfo_faceimg_bg).error(R.drawable.userinfo_faceimg_bg);
        // asBitmap decodes even a GIF as a single static frame, so the transformations always work
        // on a Bitmap.
        Glide.with(context)
                .asBitmap()
                .load(Url)
                .apply(mOptions).into(ivImage);


    }
    public void loadFaceImage(String url, ImageView mImageView) {
        // Uses the application context instead of the stored one, so this request is not tied to
        // an Activity's lifecycle.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(url,350))
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg)
                .into(mImageView);
    }

    /**
     * 加载1次gif的方法
     */
    public static void loadOneTimeGif(Context context, Object model, final ImageView
            imageView, final GifListener gifListener) {
        // asGif makes Glide deliver a GifDrawable, which the listener needs in order to reach the
        // frame delays and set the loop count.
        Glide.with(context)
                .asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The listener follows Glide's private fields state, frameLoader and
                        // gifDecoder to reach the decoder and its getDelay(int) method.
                        try {
                            //利用反射拿到GifDecoder的getDelay()方法，用来计算播放1次的总时长
                            Field gifStateField = GifDrawable.class.getDeclaredField("state");
                            gifStateField.setAccessible(true);
                            Class gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field gifFrameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                            gifFrameLoaderField.setAccessible(true);
                            Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(gifStateField.get(resource)));
                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);
                            //设置只播放一次
                            resource.setLoopCount(1);
                            // The total is the sum of all frame delays, e.g. frames of 100, 100
                            // and 200 ms give 400 ms.
                            int duration = 0; //毫秒
                            for (int i = 0, len = resource.getFrameCount(); i < len; i++) {
                                duration += (Integer) getDelayMethod.invoke(gifDecoder, i);
                            }
                            //播放1次后回调监听
                            imageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gifListener != null)
                                        gifListener.gifPlayComplete();
                                }
                            }, duration);
                        } catch (NoSuchFieldException e) {
                            // If any lookup fails before setLoopCount, the GIF keeps its default
                            // looping and no completion callback is posted; an
                            // InvocationTargetException while summing delays comes after
                            // setLoopCount, so the GIF plays once but the callback is still
                            // skipped.
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide go on to set the GifDrawable on the
                        // ImageView.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling on the
                        // target.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Callback fired once, after a GIF loaded by loadOneTimeGif has played through one time.
     */
    public interface GifListener {
        void gifPlayComplete();
    }
}
