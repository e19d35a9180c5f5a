package com.jallatix.third.pulltorefresh.pullableview;

/**
 * A content view of PullToRefreshLayout tells whether it is at its top or its end.
 */
public interface Pullable {
    /** True when at the top, so pulling down refreshes. */
    boolean canPullDown();

    /** True when at the end, so pulling up loads more. */
    boolean canPullUp();
}
