package com.jallatix.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import org.xutils.x;

/**
 * A picture page of the banner: loads its picture (fit to the page) with a loading picture first.
 */
public class BannerLoderImageView extends AppCompatImageView {

	public BannerLoderImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public BannerLoderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setImage(String path) {
		Glide.with(x.app())
				.load(MyString.getGlideUrl(path))
				.placeholder(R.mipmap.default_pic_loading)
				.dontAnimate()
				.into(this);
	}
}
