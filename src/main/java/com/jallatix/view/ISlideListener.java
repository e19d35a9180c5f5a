/*
 * Callback that receives a new float position each time it changes.
 */
package com.jallatix.view;

public interface ISlideListener {
    void onPositionChanged(float position);
}
