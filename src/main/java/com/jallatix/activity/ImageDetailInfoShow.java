package com.jallatix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallatix.shopapp.R;

/**
 * The picture viewer (ImageDetailShow: "thisPicUrl", "number", "isSDCard") with the picture's title
 * from the "pictitle" extra shown under the pictures. addPictureToAlbum is the viewer's own.
 */
public class ImageDetailInfoShow extends ImageDetailShow {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("pictitle");
        TextView titleTv = (TextView) findViewById(R.id.tv_time);
        if (titleTv != null && !TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }
}
