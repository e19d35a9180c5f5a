/*
 * Stand-in for the banner library com.youth.banner 1.4.x (not served by any registry here): the
 * page-change animations Banner.setBannerAnimation accepts.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * This stub offers five page animations. The library's Transformer lists more, such as CubeIn and
 * FlipHorizontal.
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ZoomOut = ZoomOutTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> Tablet = TabletTransformer.class;

    /** Plain slide. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setRotationY(0f);
        }
    }

    /** Pages fold in from their edge. */
    public static class AccordionTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }

    /** The leaving page shrinks and fades behind the coming one. */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= 0 || position >= 1) {
                page.setAlpha(1f);
                page.setTranslationX(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            } else {
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = 0.75f + 0.25f * (1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    /** Pages shrink a little while they move. */
    public static class ZoomOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) * 0.5f));
        }
    }

    /** Pages turn around their vertical axis. */
    public static class TabletTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float rotation = (position < 0 ? 30f : -30f) * Math.abs(position);
            page.setTranslationX(0f);
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(0);
            page.setRotationY(rotation);
        }
    }
}
