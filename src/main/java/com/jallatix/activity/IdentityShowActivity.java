/*
 * Reuses the general picture viewer layout for a fixed set of drawables: it hides the save,
 * delete, download, share and loading views, builds one ImageView per drawable id, and hands those
 * prebuilt views to a PagerAdapter. The page listener and the text set at start keep the "n/total"
 * counter in step with the pager. The extra is read first, because the views and the counter both
 * depend on it.
 */
package com.jallatix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the sample identity pictures: the "thisPicUrl" extra is a list of the app's own drawable
 * ids, opened at index "number". Paging updates the "n/total" text; the back icon closes the screen.
 */
public class IdentityShowActivity extends BaseActivty {
    private final List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Stays empty unless the extra is a List; with no pictures the pager has no pages and the
     * counter reads "1/0".
     */
    private List<Integer> imageResList = new ArrayList<>();
    private TextView numberzhishi_tv;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagedetailshow_layout);
        Object extra = getIntent().getSerializableExtra("thisPicUrl");
        // A missing (null) extra or one of another type fails the instanceof check and leaves the
        // list empty. The elements are cast without a check, so each must be an Integer or the
        // loop below throws ClassCastException.
        if (extra instanceof List) {
            imageResList = (List<Integer>) extra;
        }
        // Defaults to 0 and is not checked against the list's size; the counter text uses it as
        // given.
        int number = getIntent().getIntExtra("number", 0);

        numberzhishi_tv = (TextView) findViewById(R.id.numberzhishi_tv);
        ViewPager imageViewpager = (ViewPager) findViewById(R.id.imageViewpager);
        // hide skips any id the shared layout lacks, so these calls cannot throw on a missing
        // view.
        hide(R.id.save_btn);
        hide(R.id.delete_btn);
        hide(R.id.downLoadImage);
        hide(R.id.img_delete);
        hide(R.id.chat_sc_img_share);
        hide(R.id.loading_view);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // The views are created once here and reused for the whole life of the screen rather than
        // built per page.
        for (Integer res : imageResList) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(res);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViewList.add(imageView);
        }
        // The sum runs left to right as int addition before the concatenation, so number 2 with
        // five pictures gives "3/5", not "21/5". Setting the text here matters because
        // setCurrentItem(0) on a pager already at 0 fires no onPageSelected.
        numberzhishi_tv.setText(number + 1 + "/" + imageResList.size());
        imageViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same View object is handed out every time, so destroyItem must remove it
                // before it is added again; a view that still has a parent makes addView throw
                // IllegalStateException.
                View view = imageViewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as its key.
                return view == object;
            }
        });
        imageViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                numberzhishi_tv.setText(position + 1 + "/" + imageResList.size());
            }
        });
        // Runs after the adapter and listener are in place, so a move to a nonzero page also
        // updates the counter.
        imageViewpager.setCurrentItem(number);
    }

    private void hide(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The slide runs after super closes the screen, so the system back key animates like the
        // back icon.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
