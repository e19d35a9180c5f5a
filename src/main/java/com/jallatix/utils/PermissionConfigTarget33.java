package com.jallatix.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.luck.picture.lib.config.SelectMimeType;

/**
 * The permissions needed to read the user's media of a kind (SelectMimeType.ofImage(), ofVideo(),
 * ofAudio(), ofAll()): from Android 13 (API 33) on the READ_MEDIA_* of that kind, before it
 * READ_EXTERNAL_STORAGE.
 */
public class PermissionConfigTarget33 {

	public static String[] getReadPermissionArray(Context context, int chooseMode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (chooseMode == SelectMimeType.ofImage()) {
				return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
			} else if (chooseMode == SelectMimeType.ofVideo()) {
				return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
			} else if (chooseMode == SelectMimeType.ofAudio()) {
				return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
			} else {
				return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
			}
		}
		return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
	}
}
