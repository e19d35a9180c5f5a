/*
 * Loads each banner image with Glide from the URL that MyString.getGlideUrl builds from the path's
 * string form, showing the default placeholder until it arrives.
 */
package com.jallatix.index.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.youth.banner.loader.ImageLoader;

public class GlideBannerLoader extends ImageLoader {
	int width, height;
	public GlideBannerLoader(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public GlideBannerLoader() {
		this.width = 0;
		this.height = 0;
	}

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		// The fixed size is used only when both dimensions are positive; the no-argument
		// constructor leaves both at zero, so images then fit-center instead.
		if (width > 0 && height > 0) {
			Glide.with(context).load(MyString.getGlideUrl(path.toString())).override(width, height).placeholder(R.mipmap.default_pic_load).dontAnimate().into(imageView);
		}else {
			Glide.with(context).load(MyString.getGlideUrl(path.toString())).placeholder(R.mipmap.default_pic_load).dontAnimate().fitCenter().into(imageView);
		}
	}
}
