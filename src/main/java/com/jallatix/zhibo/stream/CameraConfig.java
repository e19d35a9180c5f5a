/*
 * Groups camera preview and capture settings as serializable public fields: facing, focus mode,
 * mirroring of preview and encoding, face-beauty flags, and preview size level and ratio.
 */
package com.jallatix.zhibo.stream;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

import java.io.Serializable;

public class CameraConfig implements Serializable {
    public boolean mContinuousAutoFocus;
    public boolean mEncodingMirror;
    public String mFocusMode;
    public boolean mFrontFacing;
    public boolean mIsCustomFaceBeauty = false;
    public boolean mIsFaceBeautyEnabled;
    public boolean mPreviewMirror;
    public CameraStreamingSetting.PREVIEW_SIZE_LEVEL mSizeLevel;
    public CameraStreamingSetting.PREVIEW_SIZE_RATIO mSizeRatio;
}
