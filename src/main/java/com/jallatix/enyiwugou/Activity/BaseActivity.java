/*
 * Base screen that builds shared image-loading options in onCreate and pairs each navigation step
 * with a slide animation. Forward moves through toIntent can slide either way, while back moves
 * (back key, goBack) always use the right-push pair.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseActivity extends MBaseActivity {

    ImageOptions imageOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new ImageOptions.Builder()
                // 图片是否支持gif
                .setIgnoreGif(false)
                .setFailureDrawableId(R.mipmap.default_pic_loading)//加载失败时显示默认的图片
                .setLoadingDrawableId(R.mipmap.default_pic_loading)//加载中显示的默认图片
                .build();
    }

    /**
     * The animation call comes after startActivity and finish so it applies to the transition just
     * requested; leftin true picks the left-push pair, false the right-push pair.
     */
    public void toIntent(Intent target, boolean isfinish, boolean leftin) {
        startActivity(target);
        if (isfinish) {
            finish();
        }
        if (leftin) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Runs the default back handling, then finishes with the same right-push animation as goBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void goBack(View view) {

        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void goSearch(View view) {
        Intent intent=new Intent(x.app(), SearchActivity.class);
        toIntent(intent,false,true);
    }
}
