package com.jallatix.uploadImage;

import java.util.List;

/**
 * Answer of UploadSelectUtils: the file paths the user took or picked. Callers subclass it where
 * they use it and call super.onCancel(), so it is a class with an empty onCancel.
 */
public abstract class UploadCallback {
    public abstract void onPathResult(List<String> pathList);

    /** The user left the camera or album without a pick. */
    public void onCancel() {
    }
}
