package com.jallatix.uploadImage;

import java.util.List;

/**
 * Answer of UploadSelectUtils: the file paths the user took or picked.
 */
public interface UploadCallback {
    void onPathResult(List<String> pathList);

    /** The user left the camera or album without a pick. */
    default void onCancel() {
    }
}
