/*
 * Helpers for bringing a RecyclerView item to the top of the list. The two-argument MoveToPosition
 * asks the layout manager to scroll with a zero offset. The three-argument one compares the target
 * with the visible range and either jumps there or scrolls by its child's top. A private helper
 * animates scrollX and scrollY together over 600 ms.
 */
package com.jallatix.index.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class UIUtils {

    public static void MoveToPosition(LinearLayoutManager manager, int n) {
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).scrollToPositionWithOffset(n, 0);
        } else {
            // Offset 0 puts item n flush with the top edge; setStackFromEnd follows only for
            // non-grid linear managers.
            manager.scrollToPositionWithOffset(n, 0);
            manager.setStackFromEnd(true);
        }
    }

    /**
     * Positions at or before the first visible item, or after the last, go through
     * scrollToPosition; a visible one is scrolled by the top of child n - firstItem, since
     * getChildAt counts attached children, e.g. visible 5..12 and n 8 scrolls by child 3's top.
     */
    public static void MoveToPosition(RecyclerView.LayoutManager manager, RecyclerView mRecyclerView, int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = 0;
        // For a staggered grid both stay 0, so n <= 0 and n > 0 both end in scrollToPosition.
        int lastItem = 0;

        if (manager instanceof GridLayoutManager) {
            firstItem = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
            lastItem = ((GridLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局：第一项和最后一项均按 0 处理
        } else {
            // Any manager that is neither grid nor staggered is cast to LinearLayoutManager, so
            // another type throws ClassCastException here.
            firstItem = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            lastItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);

        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            mRecyclerView.scrollBy(0, mRecyclerView.getChildAt(n - firstItem).getTop());
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * ObjectAnimator drives the view's setScrollX and setScrollY by these property names; given
     * one value each, it starts from the current scroll.
     */
    private static void scrollToPosition(RecyclerView mRecyclerView, int scrollX, int scrollY) {
        ObjectAnimator oa1 = ObjectAnimator.ofInt(mRecyclerView, "scrollX", new int[]{scrollX});
        ObjectAnimator oa2 = ObjectAnimator.ofInt(mRecyclerView, "scrollY", new int[]{scrollY});
        AnimatorSet as = new AnimatorSet();
        as.setDuration(600);
        as.playTogether(oa1, oa2);
        // Every callback is empty, so nothing runs on start, end, cancel or repeat.
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        as.start();
    }
}
