/*
 * Stand-in for the banner library com.youth.banner 1.4.x (not served by any registry here; the
 * served 2.x has another API): called with the index of the image the user tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
