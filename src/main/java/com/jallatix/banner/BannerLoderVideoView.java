/*
 * Banner page that stacks three children: a JzvdBannerVolume player, an empty full-size
 * RelativeLayout, and a full-size ImageView added last, so it sits on top. setImage loads a poster
 * into the player's posterImageView with Glide. setVideo sets up the player and hides the top
 * ImageView 200 ms later.
 */
package com.jallatix.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import org.xutils.x;

public class BannerLoderVideoView extends RelativeLayout {


    private JzvdBannerVolume jzvdStd;
    private RelativeLayout videoRela;
    private String path, url;
    private ImageView imageView;

    public BannerLoderVideoView(Context context) {
        super(context);
        initView();
    }

    public BannerLoderVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerLoderVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        jzvdStd = new JzvdBannerVolume(getContext());
        videoRela = new RelativeLayout(getContext());
        addView(jzvdStd);
        // Children are added in z-order, so each later addView draws above the earlier ones.
        addView(videoRela, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added last, this view covers the player until setVideo hides it.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    public void setImage(String path) {
        // A null path throws here at path.toString().
        this.path = path;
        Glide.with(x.app())
                .load(MyString.getGlideUrl(path.toString()))
                .placeholder(R.mipmap.default_pic_loading)
                .centerCrop()
                .dontAnimate()
                .into(jzvdStd.posterImageView);
    }

    public void setVideo(String url) {
        this.url = url;
        jzvdStd.setUp(url, "", 0);
        // new Handler() binds to the calling thread's Looper, so setVideo must be called on a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> imageView.setVisibility(GONE), 200);
    }

    public void setPause() {
    }

    public void setRestart() {
    }
}
