/*
 * Declares an empty utility class for the video package, with no members.
 */
package com.jallatix.video;

public class UploadVideoUtils {
}
