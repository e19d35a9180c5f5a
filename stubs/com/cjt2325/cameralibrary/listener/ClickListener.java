/*
 * Stand-in for the camera library com.cjt2325.cameralibrary (not served by any registry here):
 * a click on one of the camera view's buttons.
 */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
