package com.jallatix.video;

/**
 * The runtime-permission helpers under the name the video, shop and upload screens import; the
 * same checks and requests as com.jallatix.utils.PermissionUtils.
 */
public class PermissionUtils extends com.jallatix.utils.PermissionUtils {
}
