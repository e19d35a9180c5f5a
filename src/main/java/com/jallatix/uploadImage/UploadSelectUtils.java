/*
 * Starts PictureSelector's camera or album with options fixed at build time and delivers the
 * result to either an UploadCallback or the picker's own listener. The Builder collects the
 * options, and build copies them into final fields, so an instance never changes after it is made.
 * Every setSelectCallBack goes through the same open method. The UploadCallback versions wrap the
 * callback in a listener that turns the chosen LocalMedia into file paths, compressing images when
 * asked.
 */
package com.jallatix.uploadImage;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jallatix.creditpayment.Utils.PictureUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the camera or the album (PictureSelector) with the options set on its Builder and hands
 * the chosen files' paths to an UploadCallback.
 */
public class UploadSelectUtils {
    private final boolean showCamera;
    private final boolean onlyCamera;
    private final boolean multiSelect;
    private final boolean compress;
    private final boolean crop;
    private final int maxSize;
    private final int aspectRatioX;
    private final int aspectRatioY;
    private final int mimeType;

    /**
     * Copies every Builder field, so later Builder changes do not affect an instance already
     * built.
     */
    private UploadSelectUtils(Builder b) {
        this.showCamera = b.showCamera;
        this.onlyCamera = b.onlyCamera;
        this.multiSelect = b.multiSelect;
        this.compress = b.compress;
        this.crop = b.crop;
        this.maxSize = b.maxSize;
        this.aspectRatioX = b.aspect_ratio_x;
        this.aspectRatioY = b.aspect_ratio_y;
        this.mimeType = b.mimeType;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    public void setSelectCallBack(Activity activity, UploadCallback callback) {
        // A null activity returns without opening anything, and the callback is never called.
        if (activity == null) {
            return;
        }
        open(PictureSelector.create(activity), callback);
    }

    public void setSelectCallBack(Fragment fragment, UploadCallback callback) {
        // A fragment not attached to an activity is treated like a null one: the picker is not
        // opened and no callback runs.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        open(PictureSelector.create(fragment), callback);
    }

    /** As setSelectCallBack(Activity, UploadCallback), with the picker's own result listener. */
    public void setSelectCallBack(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        if (activity == null) {
            return;
        }
        open(PictureSelector.create(activity), listener);
    }

    public void setSelectCallBack(Fragment fragment, OnResultCallbackListener<LocalMedia> listener) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        open(PictureSelector.create(fragment), listener);
    }

    private void open(PictureSelector selector, final UploadCallback callback) {
        // The adapter listener is made even if callback is null, so the picker still opens and its
        // result is simply dropped.
        open(selector, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (callback != null) {
                    callback.onPathResult(toPaths(result));
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private void open(PictureSelector selector, OnResultCallbackListener<LocalMedia> listener) {
        if (onlyCamera) {
            // Camera-only mode opens the video camera only when the album type was set to video.
            // Image and all-media types both open the photo camera.
            selector.openCamera(mimeType == SelectMimeType.ofVideo() ? SelectMimeType.ofVideo() : SelectMimeType.ofImage())
                    .forResult(listener);
        } else {
            // In album mode the camera tile inside the grid follows showCamera. Thumbnails load
            // through the shared GlideEngine.
            selector.openGallery(mimeType)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isDisplayCamera(showCamera)
                    .setSelectionMode(multiSelect ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                    .setMaxSelectNum(Math.max(1, maxSize))
                    .setMaxVideoSelectNum(Math.max(1, maxSize))
                    .forResult(listener);
        }
    }

    private List<String> toPaths(List<LocalMedia> result) {
        List<String> paths = new ArrayList<>();
        // A null result gives an empty list rather than null, so callers can iterate without a
        // check.
        if (result == null) {
            return paths;
        }
        for (LocalMedia media : result) {
            if (media == null) {
                continue;
            }
            // The first non-empty path wins, in this order: cropped, compressed, real path, then
            // whatever getAvailablePath returns. An item with only a real path and a compressed
            // path gets the compressed one.
            String path = !TextUtils.isEmpty(media.getCutPath()) ? media.getCutPath()
                    : !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath()
                    : !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath()
                    : media.getAvailablePath();
            // Entries whose chosen path is null are left out, so the list can be shorter than the
            // number picked.
            if (path == null) {
                continue;
            }
            // With compress on, only non-video items are passed to PictureUtil.saveSmall, and its
            // result replaces the path. Videos keep their original path.
            if (compress && !PictureMimeType.isHasVideo(media.getMimeType())) {
                path = PictureUtil.saveSmall(path);
            }
            paths.add(path);
        }
        return paths;
    }

    public static class Builder {
        /**
         * The defaults give a single-image album with an in-grid camera tile, no compression, no
         * crop and a 1:1 aspect ratio.
         */
        private boolean showCamera = true;
        private boolean onlyCamera = false;
        private boolean multiSelect = false;
        private boolean compress = false;
        private boolean crop = false;
        private int maxSize = 1;
        private int aspect_ratio_x = 1;
        private int aspect_ratio_y = 1;
        private int mimeType = SelectMimeType.ofImage();

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setOnlyCamera(boolean onlyCamera) {
            this.onlyCamera = onlyCamera;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setAspect_ratio_x(int x) {
            this.aspect_ratio_x = x;
            return this;
        }

        public Builder setAspect_ratio_y(int y) {
            this.aspect_ratio_y = y;
            return this;
        }

        /** What the album shows: SelectMimeType.ofImage() (the default), ofVideo() or ofAll(). */
        public Builder openGallery(int mimeType) {
            // Despite its name, this only records the media type. Nothing opens until
            // setSelectCallBack is called on the built instance.
            this.mimeType = mimeType;
            return this;
        }

        public UploadSelectUtils build() {
            return new UploadSelectUtils(this);
        }
    }
}
