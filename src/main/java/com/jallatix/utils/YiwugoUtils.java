/*
 * Holds a single constant debug flag, fixed at false.
 */
package com.jallatix.utils;

public class YiwugoUtils {
    public static final boolean isDebug = false;

}
